// Stand-in for the pop ad SDK's manager: no ad server here, it logs what it is asked.
package pop.doujin.android;

import android.content.Context;
import android.util.Log;

public class DPManager {
	private static DPManager instance;

	public static DPManager getInstance(Context context) {
		if (instance == null) instance = new DPManager();
		return instance;
	}

	public void init(String appKey, boolean debug) {
		Log.d("DPManager", "init " + appKey + ", debug " + debug);
	}
}
