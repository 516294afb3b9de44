/*
 * Orders two values by their positions in AdsConfigStore.adapterOrder; a value not in the list has
 * index -1 and sorts first.
 */
package app.ads.client;

import java.util.Comparator;
import java.util.List;

import adsconfig.AdsConfigStore;

public final class ListOrderComparator implements Comparator {
	@Override
	public final int compare(Object obj, Object obj2) {
		List<String> orderList = AdsConfigStore.adapterOrder;
		return orderList.indexOf(obj) - orderList.indexOf(obj2);
	}
}
