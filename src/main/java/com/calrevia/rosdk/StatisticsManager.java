/*
 * Loads statistics back ends from the LogConfig.txt asset and fans events out to them. Init reads
 * the asset as UTF-8 and splits it on ";". Each part is JSON whose ClassName is instantiated by
 * reflection and whose Data is passed to that object's Init. SentEvent then forwards each event to
 * every loaded back end in config order, so until Init succeeds for at least one entry, events go
 * nowhere.
 */
package com.calrevia.rosdk;

import android.content.Context;
import android.content.res.AssetManager;

import com.calrevia.rosdk.define.IStatistics;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StatisticsManager
{
	private List<IStatistics> objList = new ArrayList<IStatistics>();
	private Context _context;
	
	private static StatisticsManager _instance;
	
	public static StatisticsManager GetInstance() {
		if (_instance == null) {
			_instance = new StatisticsManager();
		}
		return _instance;
	}

	private StatisticsManager() {
	}

	public void Init(Context context) {
		try {
			if (objList != null) {
				// Clearing first means a repeated Init replaces the back ends instead of adding to
				// them.
				objList.clear();
			}
			_context = context;
			String configString = GetConfig();
			SDKManager.GetInstance().WriteLog("configString" + configString);
			String[] classObj = configString.split(";");
			// The first failing entry (bad JSON, unknown class, or a class that is not
			// IStatistics) ends the loop; entries loaded before it stay and later ones are
			// skipped.
			for (int i = 0; i < classObj.length; i++) {
				JSONObject obj = new JSONObject(classObj[i]);
				// each entry must contain both keys, otherwise Init fails
				IStatistics statistics = (IStatistics) Class.forName(obj.getString("ClassName")).newInstance();
				statistics.Init(context, obj.getString("Data"));
				objList.add(statistics);
			}

		} catch (Exception e) {
			SDKManager.GetInstance().ULogError(
					"Statistics Init Error:" + e.getMessage());

		}

	}

	public void SentEvent(String eventType, String data) {
		SDKManager.GetInstance().WriteLog(
				"configString" + "eventType:" + eventType + "  data:" + data);
		int size = objList.size();
		if (size == 0)
			return;

		for (int i = 0; i < size; i++) {
			objList.get(i).SentEvent(eventType, data);
		}
	}

	private String GetConfig() {
		Context context = this._context;
		AssetManager assetManager = context.getAssets();
		String configString = "";

		try {
			InputStream inputStream = assetManager.open("LogConfig.txt");
			int size = inputStream.available();

			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			configString = new String(buffer, "UTF-8");
		} catch (Exception e) {
			SDKManager.GetInstance().ULogError(
					"GetLogConfig Error:" + e.getMessage());
		}
		// On any read error this returns "", and parsing that in Init throws, so the error is
		// logged and the list stays empty.
		return configString;
	}
}
