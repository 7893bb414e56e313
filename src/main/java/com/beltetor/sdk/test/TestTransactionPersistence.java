/*
 * Exercises the transaction store in DBTransactions against the test context's database. Each test
 * inserts rows under fixed client transaction ids, checks them through checkForRecord and
 * loadAllTransactions, and deletes them again at the end. The database keeps rows between tests
 * and may hold others, so list sizes are checked with >= rather than exact counts, and a row is
 * found by matching its client transaction id. The update tests read a row's state and
 * last-updated timestamp, change the state, and read both again to confirm they moved.
 */
package com.beltetor.sdk.test;

import android.test.AndroidTestCase;

import com.beltetor.sdk.comm.persistence.DBTransactions;
import com.beltetor.sdk.comm.persistence.DBTransactions.EarnState;
import com.beltetor.sdk.comm.persistence.DBTransactions.PurchaseState;
import com.beltetor.sdk.comm.persistence.EarnBucket;
import com.beltetor.sdk.comm.persistence.PurchaseUnmanagedBucket;
import com.beltetor.sdk.comm.persistence.TransactionBucket;

import java.io.IOException;
import java.util.List;

public class TestTransactionPersistence extends AndroidTestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		System.out.println("\r\n#####################################################");
	}

	public void testCheckForRecord() throws IOException, ClassNotFoundException {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		DBTransactions db = new DBTransactions(getContext());

		// An id that no test inserts must report no record; this holds only while no earlier run
		// has left a row under it.
		boolean result = db.checkForRecord("fake_clientTransactionId_with_zero_hits");

		assertFalse(result);
	}

	public void testInsertPurchaseTransactionWithAllData() throws IOException {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		boolean recordDeleted;

		String transactionIdOne = "clientTransactionId";

		DBTransactions db = new DBTransactions(getContext());

		db.insertPurchaseTransaction(transactionIdOne, "relatedObject");
		assertTrue(db.checkForRecord(transactionIdOne));

		// Quotes, a comma and non-ASCII characters in the id and the related object check that
		// such values can be inserted and then found by checkForRecord.
		String transactionIdTwo = "client'\"TransactionId-æA↕,╠╟-OddCharacters";

		db.insertPurchaseTransaction(transactionIdTwo, "rela'tedObject-←↓─'Y6↕┘");
		assertTrue(db.checkForRecord(transactionIdTwo));

		// confirm
		List<TransactionBucket> allTransactions = db.loadAllTransactions();
		// At least the two rows just inserted must be listed; rows already in the database can
		// raise the count.
		assertTrue(allTransactions.size() >= 2);
		for (TransactionBucket b : allTransactions) {
			System.out.println(b.toString());
		}

		// #####################################
		// cleanup
		// #####################################

		recordDeleted = db.deleteTransaction(transactionIdOne);
		// deleteTransaction must report true for an existing id, and the id must then no longer be
		// found; if an earlier assertion fails, this cleanup is skipped and the rows stay in the
		// database.
		assertTrue(recordDeleted);
		assertFalse(db.checkForRecord(transactionIdOne));

		recordDeleted = db.deleteTransaction(transactionIdTwo);
		assertTrue(recordDeleted);
		assertFalse(db.checkForRecord(transactionIdTwo));
	}

	public void testInsertPurchaseTransactionWithPartialData() throws IOException, ClassNotFoundException {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		String transactionId = "clientTransactionIdNoPostBody";

		boolean recordDeleted;

		DBTransactions db = new DBTransactions(getContext());

		// One id variable is reused for three inserts, each deleted before the next, covering a
		// non-empty, a null and an empty related object.
		db.insertPurchaseTransaction(transactionId, "relatedObject");
		assertTrue(db.checkForRecord(transactionId));

		// -----------------------------
		// cleanup
		// -----------------------------
		recordDeleted = db.deleteTransaction(transactionId);
		assertTrue(recordDeleted);
		assertFalse(db.checkForRecord(transactionId));

		// --------------------------
		transactionId = "clientTransactionIdNoRelatedObject";
		// A null related object must still produce a record.
		db.insertPurchaseTransaction(transactionId, null);
		assertTrue(db.checkForRecord(transactionId));

		// -----------------------------
		// cleanup
		// -----------------------------
		recordDeleted = db.deleteTransaction(transactionId);
		assertTrue(recordDeleted);
		assertFalse(db.checkForRecord(transactionId));

		// --------------------------
		transactionId = "clientTransactionIdNoOptionalData";
		// With an empty related object, the row is kept until after the listing below.
		db.insertPurchaseTransaction(transactionId, "");
		assertTrue(db.checkForRecord(transactionId));

		// print what we get back, including the related object
		List<TransactionBucket> transactions = db.loadAllTransactions();
		assertTrue(transactions.size() >= 1);
		for (TransactionBucket b : transactions) {
			System.out.println(b.toString());
			// The quotes tell the cases apart: an empty related object prints as '', while a null
			// one prints as 'null' through string concatenation.
			System.out.println("            '" + b.getRelatedObject() + "'");
		}

		// -----------------------------
		// cleanup
		// -----------------------------
		recordDeleted = db.deleteTransaction(transactionId);
		assertTrue(recordDeleted);
		assertFalse(db.checkForRecord(transactionId));
	}

	public void testUpdatePurchaseTransaction() throws InterruptedException, IOException {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		// The fixed id lets the scans below pick this test's row out of all listed transactions.
		String clientTransactionId = "560dc3b0-9e15-11e1-a8b0-0800200c9a66";

		DBTransactions db = new DBTransactions(getContext());

		// insert the test record
		assertTrue(db.insertPurchaseTransaction(clientTransactionId, "relatedObject"));
		assertTrue(db.checkForRecord(clientTransactionId));

		// ------------------------------
		// confirm the value before update
		// ------------------------------
		PurchaseState statePre = null;
		// Both stay null unless a listed row has the id, so the assertNotNull checks below fail
		// when the row is missing.
		Long lastModifiedPre = null;

		List<TransactionBucket> before = db.loadAllTransactions();
		assertTrue(before.size() >= 1);
		for (TransactionBucket b : before) {
			System.out.println(b.toString());
			if (clientTransactionId.equals(b.getClientTransactionId())) {
				// assertEquals on the class requires exactly PurchaseUnmanagedBucket, so a
				// subclass fails here just as another bucket type would.
				assertEquals(PurchaseUnmanagedBucket.class, b.getClass());
				statePre = ((PurchaseUnmanagedBucket) b).getState();
				lastModifiedPre = b.getTimestampLastUpdated();
			}
		}

		assertNotNull(lastModifiedPre);
		assertNotNull(statePre);
		// A newly inserted purchase must start in CREATED.
		assertEquals(PurchaseState.CREATED, statePre);

		// need some timestamp difference
		Thread.sleep(2);

		// ------------------------------
		// update
		// ------------------------------
		assertTrue(db.updatePurchaseTransaction(clientTransactionId, PurchaseState.RESERVING));

		// ------------------------------
		// confirm the value change after update
		// ------------------------------

		PurchaseState statePost = null;
		Long lastModifiedPost = null;

		List<TransactionBucket> after = db.loadAllTransactions();
		assertTrue(after.size() >= 1);
		for (TransactionBucket b : after) {
			System.out.println(b.toString());
			if (clientTransactionId.equals(b.getClientTransactionId())) {
				assertEquals(PurchaseUnmanagedBucket.class, b.getClass());
				statePost = ((PurchaseUnmanagedBucket) b).getState();
				lastModifiedPost = b.getTimestampLastUpdated();
			}
		}

		assertNotNull(lastModifiedPost);
		assertNotNull(statePost);
		assertEquals(PurchaseState.RESERVING, statePost);

		// confirm
		assertTrue(statePre != statePost);
		// The comparison is strict, so the update must store a later last-updated value; the sleep
		// above separates the two writes in time so that an equal timestamp does not fail it.
		assertTrue(lastModifiedPre < lastModifiedPost);

		// -----------------------------
		// cleanup
		// -----------------------------
		assertTrue(db.deleteTransaction(clientTransactionId));
		assertFalse(db.checkForRecord(clientTransactionId));
	}

	public void testUpdateEarnTransaction() throws InterruptedException, IOException {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		// Mirrors the purchase update test for earn transactions: the row must load as exactly
		// EarnBucket, start in CREATED and move to DONE.
		String clientTransactionId = "963e0110-9e25-11e1-a8b0-0800200c9a66";

		DBTransactions db = new DBTransactions(getContext());

		// insert the test record
		assertTrue(db.insertEarnTransaction(clientTransactionId, "relatedObject"));
		assertTrue(db.checkForRecord(clientTransactionId));

		// ------------------------------
		// confirm the value before update
		// ------------------------------

		EarnState statePre = null;
		Long lastModifiedPre = null;

		List<TransactionBucket> before = db.loadAllTransactions();
		assertTrue(before.size() >= 1);
		for (TransactionBucket b : before) {
			System.out.println(b.toString());
			if (clientTransactionId.equals(b.getClientTransactionId())) {
				assertEquals(EarnBucket.class, b.getClass());
				statePre = ((EarnBucket) b).getState();
				lastModifiedPre = b.getTimestampLastUpdated();
			}
		}

		assertNotNull(lastModifiedPre);
		assertNotNull(statePre);
		assertEquals(EarnState.CREATED, statePre);

		// need some timestamp difference
		Thread.sleep(2);

		// ------------------------------
		// update
		// ------------------------------
		assertTrue(db.updateEarnTransaction(clientTransactionId, EarnState.DONE));

		// ------------------------------
		// confirm the value change after update
		// ------------------------------

		EarnState statePost = null;
		Long lastModifiedPost = null;

		List<TransactionBucket> after = db.loadAllTransactions();
		assertTrue(after.size() >= 1);
		for (TransactionBucket b : after) {
			System.out.println(b.toString());
			if (clientTransactionId.equals(b.getClientTransactionId())) {
				assertEquals(EarnBucket.class, b.getClass());
				statePost = ((EarnBucket) b).getState();
				lastModifiedPost = b.getTimestampLastUpdated();
			}
		}

		assertNotNull(lastModifiedPost);
		assertNotNull(statePost);
		assertEquals(EarnState.DONE, statePost);

		// confirm
		assertTrue(statePre != statePost);
		// Both Long timestamps are unboxed here, with the same strict ordering as in the purchase
		// test.
		assertTrue(lastModifiedPre < lastModifiedPost);

		// -----------------------------
		// cleanup
		// -----------------------------
		assertTrue(db.deleteTransaction(clientTransactionId));
		assertFalse(db.checkForRecord(clientTransactionId));
	}
}
