/*
 * Builds an AdRequestParcel from an AdRequestConfig. It copies keywords, targeting bundles, test
 * devices and URLs from the config and checks the hashed device id against two test device lists.
 * It walks the current stack to find the class that called a loadAd method, and keeps that name
 * only when it lies outside the app's package prefix.
 */
package app.ads.client;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import adsconfig.AdsConfigStore;
import adsutil.DeviceUtils;
import support.RequestTypeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public final class AdRequestBuilder {
	public static final AdRequestBuilder INSTANCE = new AdRequestBuilder();

	public static AdRequestParcel buildRequest(Context applicationContext, AdRequestConfig adRequestConfig) {
		int testDevice;
		Set set = adRequestConfig.keywords;
		// An empty keyword set becomes null rather than an empty list; otherwise the parcel gets
		// an unmodifiable copy.
		List list = !set.isEmpty() ? Collections.unmodifiableList(new ArrayList(set)) : null;
		AdsConfigStore adsConfigStore = AdsClientManager.getInstance().configStore;
		String hashedDeviceId = DeviceUtils.getHashedDeviceId(applicationContext);
		// The device counts as a test device if its hashed id is in the request's testDeviceIds or
		// in the store's registeredTestDevices; the result becomes isTestRequest.
		if (adRequestConfig.testDeviceIds.contains(hashedDeviceId)) {
			testDevice = 1;
		} else {
			if (new ArrayList(adsConfigStore.registeredTestDevices).contains(hashedDeviceId)) {
				testDevice = 1;
			} else {
				testDevice = 0;
			}
		}
		Bundle adMobExtras = adRequestConfig.customTargeting.getBundle(AdMobAdapter.class.getName());
		Context appContext = applicationContext.getApplicationContext();
		String className = null;
		if (appContext != null) {
			String packageName = appContext.getPackageName();
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			// Find the class that called one of the SDK's loadAd methods
			int index = 0;
			while (true) {
				// Stopping one frame early keeps stackTrace[index + 1] in range; that frame is the
				// method that called the matching loadAd.
				if (index + 1 >= stackTrace.length) {
					break;
				}
				StackTraceElement stackTraceElement = stackTrace[index];
				String elementClassName = stackTraceElement.getClassName();
				if ("loadAd".equalsIgnoreCase(stackTraceElement.getMethodName())
						&& (DeviceUtils.AD_LOADER_CLASS.equalsIgnoreCase(elementClassName)
						|| DeviceUtils.AD_VIEW_CLASS.equalsIgnoreCase(elementClassName)
						|| DeviceUtils.BASE_AD_VIEW_CLASS.equalsIgnoreCase(elementClassName)
						|| DeviceUtils.INTERSTITIAL_AD_CLASS.equalsIgnoreCase(elementClassName)
						|| DeviceUtils.REWARDED_AD_CLASS.equalsIgnoreCase(elementClassName)
						|| DeviceUtils.AD_MANAGER_AD_VIEW_CLASS.equalsIgnoreCase(elementClassName))) {
					className = stackTrace[index + 1].getClassName();
					break;
				}
				index++;
			}
			if (packageName != null) {
				// Keep at most the first three parts of the package name
				StringTokenizer stringTokenizer = new StringTokenizer(packageName, ".");
				StringBuilder sb = new StringBuilder();
				// Keeps the first token plus up to two more, so com.example.app.feature gives
				// com.example.app, while a one-part name stays as it is.
				int remaining = 2;
				if (stringTokenizer.hasMoreElements()) {
					sb.append(stringTokenizer.nextToken());
					while (remaining > 0 && stringTokenizer.hasMoreElements()) {
						sb.append(".");
						sb.append(stringTokenizer.nextToken());
						remaining--;
					}
					packageName = sb.toString();
				}
				// A caller whose class name contains the prefix is inside the app, so no name is
				// sent; className also stays null when no loadAd frame matched.
				if (className != null && className.contains(packageName)) {
					className = null;
				}
			} else {
				className = null;
			}
		}
		// Clamps to at least -1: a maxAdCount of -5 gives -1, and 3 gives 3.
		int max = Math.max(adRequestConfig.maxAdCount, -1);
		String[] candidates = new String[2];
		candidates[0] = null;
		candidates[1] = "";
		// Picks between null and the empty string by their index in AdsConfigStore.adapterOrder,
		// where an unlisted value counts as -1.
		String maxValue = (String) Collections.max(Arrays.asList(candidates), new ListOrderComparator());
		ArrayList testDevices = new ArrayList(adRequestConfig.testDevices);
		List<String> neighboringUrls = Collections.unmodifiableList(new ArrayList(adRequestConfig.neighboringUrls));
		// Arguments follow AdRequestParcel's field order: the caller class name fills the
		// mediationId slot, the value chosen above fills adUnitId, and targetingSequence fills
		// sequence.
		return new AdRequestParcel(8, -1, adMobExtras, -1, list, testDevice != 0, max, false, null, null, null, null, adRequestConfig.customTargeting, adRequestConfig.mediationExtras, neighboringUrls, null, className, adRequestConfig.designedForFamilies, null, -1, maxValue, testDevices, adRequestConfig.targetingSequence, null, RequestTypeUtil.getRequestType(1), adRequestConfig.expirationMillis);
	}
}
