package scheduling;

// Conditions a job may require before it runs.
public enum JobFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE
}
