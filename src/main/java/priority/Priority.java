/*
 * Three priority levels, each mapped to a BackendPriority in SchedulingConfig.
 */
package priority;

public enum Priority {
    DEFAULT,
    HIGHEST,
    VERY_LOW
}
