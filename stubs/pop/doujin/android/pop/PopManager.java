// Stand-in for the pop ad SDK's pop-up ads: no ad server here, it logs what it is asked.
package pop.doujin.android.pop;

import android.content.Context;
import android.util.Log;

public class PopManager {
	private static PopManager instance;

	public static PopManager getInstance(Context context) {
		if (instance == null) instance = new PopManager();
		return instance;
	}

	public void start(Context context) {
		Log.d("PopManager", "started");
	}

	public void showPopAd(Context context) {
		Log.d("PopManager", "pop-up ad asked for: none to show");
	}
}
