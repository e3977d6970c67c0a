/*
 * Abstract Activity base used by SettingsActivity; its onCreate only calls the superclass.
 */
package kr.go.renrero.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class RootActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
