/*
 * Exercises assorted SDK pieces against the test context, each test standing alone with no shared
 * fields. Serialization is checked by a round trip whose decoded getters must match the inputs,
 * and two static helpers are reached by reflection. The network, database, time, installation id
 * and device id tests only print or call, so they fail only if something throws. setUp prints a
 * separator before every test so console output splits per test.
 */
package com.beltetor.sdk.test;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.test.AndroidTestCase;
import android.util.Log;

import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.comm.ServiceProxyBase;
import com.beltetor.sdk.comm.ServiceRequestRunnable;
import com.beltetor.sdk.comm.persistence.RelatedPurchaseData;
import com.beltetor.sdk.rewards.AppData;
import com.beltetor.sdk.rewards.DBAdapterAppData;
import com.beltetor.sdk.utilities.Base64;
import com.beltetor.sdk.utilities.Utility;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.http.MalformedChunkCodingException;

public class TestGeneral extends AndroidTestCase {
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		System.out.println("\r\n#####################################################");
	}

	public void testResilienceSerialization() throws IOException, ClassNotFoundException {
		// Every test opens with this banner; the printed name is whatever stack frame index 2
		// holds in the layout the runtime returns from getStackTrace.
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		/*
		 * Save the state
		 */
		String productId = "tempProductId=&-.╚|[" + '\u2660' + '\u00bc' + '\u00ee';

		// Like productId, the name mixes URL-style delimiters, a box-drawing character and
		// non-ASCII symbols, so the round trip must carry multi-byte characters and not just
		// ASCII.
		String productName = "tempProductName=&-.╚|[" + '\u2660' + '\u00bc' + '\u00ee';

		String productDescription = "tempProductDescription=&-."
				+ '\u252c'
				+ '\u255c'
				// Simple 2 byte UTF-8 value:
				+ '\u00c4' // 11000011 10000100
				+ '\u250c' // 11100010 10010100 10001100
				+ '\u2302' // 11100010 10001100 10000010
		;

		Integer amount = 10;

		// Two distinct keys make the size checks of 2 hold before and after the round trip; the
		// values add quotes and non-ASCII characters too.
		HashMap<String, String> trackingMetadata = new HashMap<String, String>(2);
		trackingMetadata.put("key1", ("value1=&.-\"'" + '\u00f6' + '\u2569' + "668D("));
		trackingMetadata.put("key2", ("value2=&.-\"'" + '\u00e6' + '\u2502' + '\u2190' + '\u00fc'));

		RelatedPurchaseData purchaseBucketIn = new RelatedPurchaseData(productId, productName, productDescription, amount, trackingMetadata);
		assertEquals(productId, purchaseBucketIn.getProductId());
		assertEquals(productName, purchaseBucketIn.getProductName());
		assertEquals(productDescription, purchaseBucketIn.getProductDescription());
		assertEquals(amount, purchaseBucketIn.getAmount());
		assertNotNull(purchaseBucketIn.getTrackingMetadata());
		assertTrue(purchaseBucketIn.getTrackingMetadata().size() == 2);

		/*
		 * Write the state
		 */
		String serializedObject = Base64.encodeObject(purchaseBucketIn);

		/*
		 * Read the state
		 */
		RelatedPurchaseData purchaseBucketOut = (RelatedPurchaseData) Base64.decodeToObject(serializedObject);

		// After decoding, only the number of metadata entries is compared, not the keys or values.
		assertEquals(productId, purchaseBucketOut.getProductId());
		assertEquals(productName, purchaseBucketOut.getProductName());
		assertEquals(productDescription, purchaseBucketOut.getProductDescription());
		assertEquals(amount, purchaseBucketOut.getAmount());
		assertNotNull(purchaseBucketOut.getTrackingMetadata());
		assertTrue(purchaseBucketOut.getTrackingMetadata().size() == 2);
	}

	public void testNetwork() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		// Every network the ConnectivityManager reports is listed with its state; nothing is
		// asserted, so the result does not depend on connectivity.
		ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] result = connManager.getAllNetworkInfo();

		for (NetworkInfo i : result) {
			System.out.println(String.format("NIC %1$s has a state of %2$s", i.getTypeName(), i.getState().name()));
		}
	}

	public void testDataCappingGetOldest() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		DBAdapterAppData db = new DBAdapterAppData(getContext());

		db.appDataUpsert(new AppData("todds.android.package", AppData.AppStatus.INSTALLED, 10, "10.0", "4", 0, "Todd's App", null));

		db.usageIncrementLaunchCount("todds.android.package", System.currentTimeMillis());

		db.usageIncrementLaunchCount("todds.android.package", System.currentTimeMillis());

		db.usageIncrementLaunchCount("todds.android.package", System.currentTimeMillis());

		db.usageIncrementLaunchCount("todds.android.package", System.currentTimeMillis());

		// The id returned by getOldest for the appUsage table is passed to removeTask with the
		// same table name, and then one more increment is written.
		int oldestId = db.getOldest("appUsage");

		System.out.println(String.format("Oldest ID = %1$d", oldestId));

		db.removeTask(oldestId, "appUsage");

		db.usageIncrementLaunchCount("todds.android.package", System.currentTimeMillis());
	}

	public void testCheckForRetryOnException() throws Exception {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		// getDeclaredMethod matches the declared signature exactly, so the parameter must be named
		// as Exception.class; invoking with a null receiver only works because the method is
		// static.
		Method m = ServiceRequestRunnable.class.getDeclaredMethod("checkForRetryOnException", new Class[] { Exception.class });

		m.setAccessible(true);

		// The Boolean is unboxed by assertTrue, so the test requires a
		// MalformedChunkCodingException to be judged retryable.
		Boolean shouldRetry = (Boolean) m.invoke(null, new Object[] { new MalformedChunkCodingException() });

		assertTrue(shouldRetry);
	}

	public void testTimeConversion() throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		// long.class, not Long.class, must be named to match the primitive parameter; invoke
		// unboxes the boxed millisecond value back to long.
		Method m = ServiceProxyBase.class.getDeclaredMethod("epochToISO8601", new Class[] { long.class });

		m.setAccessible(true);

		String time = (String) m.invoke(null, new Object[] {
			System.currentTimeMillis()
		});

		System.out.println(time);
	}

	public void testGenerateSdkUserAgent() throws InterruptedException {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		// With a null Handler, ResultReceiver runs onReceiveResult on the thread that calls send;
		// this one only logs the class of each value in the bundle.
		CommContext context = CommManager.createContext("YOUR_APPLICATION_KEY", getContext(), new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				for (String key : resultData.keySet()) {
					Log.d("GetJar SDK", String.format("Callback from the GetJar SDK [%1$s]", resultData.get(key).getClass().getName()));
				}
			}
		}, false);

		// Only the user agent of the returned context is checked: it must be non-null and
		// non-empty.
		String sdkUserAgent = context.getSdkUserAgent();

		assertNotNull(sdkUserAgent);

		assertTrue(sdkUserAgent.length() > 0);

		System.out.println(String.format("sdkUserAgent: '%1$s'", sdkUserAgent));
	}

	public void testGetInstallationID() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		// These ids are printed and never asserted.
		String installationID = Utility.getInstallationID(getContext());

		System.out.println(String.format("Installation ID: '%1$s'", installationID));
	}

	public void testGetDeviceObjectId() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		String deviceObjectId = Utility.getDeviceObjectId(getContext());

		System.out.println(String.format("Device Object Id: '%1$s'", deviceObjectId));
	}
}
