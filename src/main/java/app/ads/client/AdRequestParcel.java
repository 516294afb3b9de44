/*
 * Holds one ad request as immutable fields and writes them into a Parcel as numbered fields 1 to
 * 26 through ParcelWriter. The constructor replaces a null extras, customTargeting or testDevices
 * with an empty value, so those three are never null afterwards. equals builds on
 * equalsIgnoringExpiration and adds the expiration time, and hashCode uses a subset of the same
 * fields, so equal requests hash alike. Neither the equality checks nor hashCode look at
 * adPlacement.
 */
package app.ads.client;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;
import safeparcel.AbstractParcelable;
import adsutil.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class AdRequestParcel extends AbstractParcelable {
	public static final Parcelable.Creator<AdRequestParcel> CREATOR = new RequestParcelCreator(8);
	public final int adCount;
	public final AdPlacement adPlacement;
	public final String adUnitId;
	public final int sequence;
	public final List keywords;
	public final long expirationMillis;
	public final ContentInfo contentInfo;
	public final int maxAdsPerPage;
	public final int orientation;
	public final List testDevices;
	public final int version;
	public final String contentUrl;
	public final String publisherProvidedId;
	public final String fingerprint;
	public final Bundle customTargeting;
	public final long timestamp;
	public final int requestType;
	public final Location location;
	public final List neighboringContentUrls;
	public final Bundle extras;
	public final String requestId;
	public final String mediationId;
	public final boolean isTestRequest;
	public final boolean isDesignedForFamilies;
	public final Bundle mediationExtras;
	public final boolean manualImpressions;

	/**
	 * Parameters come in the order of the field ids 1 to 26 that writeToParcel writes.
	 */
	public AdRequestParcel(int version, long timestamp, Bundle extras, int requestType, List keywords
			, boolean isTestRequest, int maxAdsPerPage, boolean manualImpressions, String contentUrl
			, ContentInfo contentInfo, Location location, String publisherProvidedId, Bundle customTargeting, Bundle mediationExtras
			, List neighboringContentUrls, String requestId, String mediationId, boolean isDesignedForFamilies
			, AdPlacement adPlacement, int adCount, String adUnitId, List testDevices
			, int sequence, String fingerprint, int orientation, long expirationMillis) {

		this.version = version;
		this.timestamp = timestamp;
		// A null extras becomes an empty Bundle here, as customTargeting and testDevices do below;
		// mediationExtras and the other references keep a null.
		this.extras = extras == null ? new Bundle() : extras;
		this.requestType = requestType;
		this.keywords = keywords;
		this.isTestRequest = isTestRequest;
		this.maxAdsPerPage = maxAdsPerPage;
		this.manualImpressions = manualImpressions;
		this.contentUrl = contentUrl;
		this.contentInfo = contentInfo;
		this.location = location;
		this.publisherProvidedId = publisherProvidedId;
		this.customTargeting = customTargeting == null ? new Bundle() : customTargeting;
		this.mediationExtras = mediationExtras;
		this.neighboringContentUrls = neighboringContentUrls;
		this.requestId = requestId;
		this.mediationId = mediationId;
		this.isDesignedForFamilies = isDesignedForFamilies;
		this.adPlacement = adPlacement;
		this.adCount = adCount;
		this.adUnitId = adUnitId;
		this.testDevices = testDevices == null ? new ArrayList() : testDevices;
		this.sequence = sequence;
		this.fingerprint = fingerprint;
		this.orientation = orientation;
		this.expirationMillis = expirationMillis;
	}

	// Compares every field except the placement and the expiration time
	public final boolean equalsIgnoringExpiration(AdRequestParcel other) {
		// A null other is simply unequal, so callers need no null check of their own.
		if (other == null) return false;

		// Bundles go through BundleUtils.bundlesEqual because Bundle does not override equals, so comparing
		// them with equals would only match the same instance.
		return version == other.version
				&& timestamp == other.timestamp
				&& BundleUtils.bundlesEqual(extras, other.extras)
				&& requestType == other.requestType
				&& Objects.equals(keywords, other.keywords)
				&& isTestRequest == other.isTestRequest
				&& maxAdsPerPage == other.maxAdsPerPage
				&& manualImpressions == other.manualImpressions
				&& Objects.equals(contentUrl, other.contentUrl)
				&& Objects.equals(contentInfo, other.contentInfo)
				&& Objects.equals(location, other.location)
				&& Objects.equals(publisherProvidedId, other.publisherProvidedId)
				&& BundleUtils.bundlesEqual(customTargeting, other.customTargeting)
				&& BundleUtils.bundlesEqual(mediationExtras, other.mediationExtras)
				&& Objects.equals(neighboringContentUrls, other.neighboringContentUrls)
				&& Objects.equals(requestId, other.requestId)
				&& Objects.equals(mediationId, other.mediationId)
				&& isDesignedForFamilies == other.isDesignedForFamilies
				&& adCount == other.adCount
				&& Objects.equals(adUnitId, other.adUnitId)
				&& Objects.equals(testDevices, other.testDevices)
				&& sequence == other.sequence
				&& Objects.equals(fingerprint, other.fingerprint)
				&& orientation == other.orientation;
	}

	@Override
	public final boolean equals(Object o) {
		// instanceof is false for null as well, so equals(null) returns false before the cast.
		if (!(o instanceof AdRequestParcel)) {
			return false;
		}

		// Two requests that differ only in expirationMillis pass equalsIgnoringExpiration but are
		// not equal here.
		return equalsIgnoringExpiration((AdRequestParcel) o)
				&& expirationMillis == ((AdRequestParcel) o).expirationMillis;
	}

	/**
	 * adPlacement is left out here as it is in equals, so two requests that differ only in
	 * placement share a hash.
	 */
	@Override
	public final int hashCode() {
		// Uses the fields of equals but the three bundles, which hash by identity while equals
		// compares their content, so equal requests agree on every value hashed here.
		return Arrays.hashCode(new Object[] { version, timestamp, requestType, keywords, isTestRequest
				, maxAdsPerPage, manualImpressions, contentUrl, contentInfo, location, publisherProvidedId
				, neighboringContentUrls, requestId, mediationId
				, isDesignedForFamilies, adCount, adUnitId, testDevices, sequence, fingerprint, orientation
				, expirationMillis });
	}

	/**
	 * Field ids ascend from 1 to 26, each matching the constructor parameter in the same position,
	 * so AdRequestBuilder's argument order and this write order describe the same layout.
	 */
	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// The returned value is handed back to finishObject at the end. Every field must be
		// written between these two calls.
		int parcelObjectSize = ParcelWriter.beginObject(parcel, 20293);

		// Each header gives the field id and a size that matches the value written next, 4 for
		// writeInt and 8 for writeLong; booleans go out as the int 1 or 0.
		ParcelWriter.writeHeader(parcel, 1, 4);
		parcel.writeInt(version);

		ParcelWriter.writeHeader(parcel, 2, 8);
		parcel.writeLong(timestamp);

		// Bundles, strings, lists and parcelables go through ParcelWriter helpers that take only
		// the field id, with no size given here.
		ParcelWriter.writeBundle(parcel, 3, extras);

		ParcelWriter.writeHeader(parcel, 4, 4);
		parcel.writeInt(requestType);

		// The constructor gives no default for keywords or neighboringContentUrls, so either may
		// reach writeTypedList as null; AdRequestBuilder passes null keywords for an empty set.
		ParcelWriter.writeTypedList(parcel, 5, keywords);

		ParcelWriter.writeHeader(parcel, 6, 4);
		parcel.writeInt(isTestRequest ? 1 : 0);

		ParcelWriter.writeHeader(parcel, 7, 4);
		parcel.writeInt(maxAdsPerPage);

		ParcelWriter.writeHeader(parcel, 8, 4);
		parcel.writeInt(manualImpressions ? 1 : 0);

		ParcelWriter.writeString(parcel, 9, contentUrl);

		// flags is passed on to the nested parcelables contentInfo and location.
		ParcelWriter.writeParcelable(parcel, 10, contentInfo, flags);
		ParcelWriter.writeParcelable(parcel, 11, location, flags);

		ParcelWriter.writeString(parcel, 12, publisherProvidedId);

		ParcelWriter.writeBundle(parcel, 13, customTargeting);
		ParcelWriter.writeBundle(parcel, 14, mediationExtras);

		ParcelWriter.writeTypedList(parcel, 15, neighboringContentUrls);

		ParcelWriter.writeString(parcel, 16, requestId);
		ParcelWriter.writeString(parcel, 17, mediationId);

		ParcelWriter.writeHeader(parcel, 18, 4);
		parcel.writeInt(isDesignedForFamilies ? 1 : 0);

		// adPlacement is written as field 19 even though equality and hashing ignore it.
		ParcelWriter.writeParcelable(parcel, 19, adPlacement, flags);

		ParcelWriter.writeHeader(parcel, 20, 4);
		parcel.writeInt(adCount);

		ParcelWriter.writeString(parcel, 21, adUnitId);

		ParcelWriter.writeTypedList(parcel, 22, testDevices);

		ParcelWriter.writeHeader(parcel, 23, 4);
		parcel.writeInt(sequence);

		ParcelWriter.writeString(parcel, 24, fingerprint);

		ParcelWriter.writeHeader(parcel, 25, 4);
		parcel.writeInt(orientation);

		// Field 26 is the last one written before the object is closed.
		ParcelWriter.writeHeader(parcel, 26, 8);
		parcel.writeLong(expirationMillis);

		ParcelWriter.finishObject(parcel, parcelObjectSize);
	}
}
