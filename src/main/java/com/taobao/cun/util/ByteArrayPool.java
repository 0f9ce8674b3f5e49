/*
 * Keeps a bounded pool of byte arrays for reuse, holding each returned buffer in two lists at
 * once: one ordered by return time for eviction and one sorted by length for lookup. getBuf takes
 * the smallest pooled buffer that is long enough or allocates a new one, and returnBuf puts a
 * buffer back and trims the oldest until the total length fits the limit. Every get and return is
 * synchronized on the pool and logs the counters.
 */
package com.taobao.cun.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class ByteArrayPool {
	private static final String TAG = "ByteArrayPool";
	private static final Comparator<byte[]> BUF_COMPARATOR = new Comparator<byte[]>() {
		@Override
		public int compare(byte[] lhs, byte[] rhs) {
			return lhs.length - rhs.length;
		}
	};
	public static final int LANG_SIZE = 40 * 1024;
	public static final int SHORT_SIZE = 4 * 1024;
	private static final int MAX_SIZE = 1024 * 1024;

	private int mMisses;
	private int mHits;
	private int mPuts;
	private int mEvicts;

	public static ByteArrayPool getInstance() {
		return InnerHolder.INSTANCE;
	}

	static class InnerHolder {
		private static final ByteArrayPool INSTANCE = new ByteArrayPool(
				MAX_SIZE);

		private InnerHolder() {
		}
	}

	private List<byte[]> mBuffersByLastUse = new LinkedList<byte[]>();
	private List<byte[]> mBuffersBySize = new ArrayList<byte[]>(64);
	private int mCurrentSize = 0;
	private final int mSizeLimit;

	public ByteArrayPool(int sizeLimit) {
		mSizeLimit = sizeLimit;
	}

	public synchronized byte[] getBuf(int len) {
		for (int i = 0; i < mBuffersBySize.size(); i++) {
			byte[] buf = mBuffersBySize.get(i);
			// Because the list is sorted ascending, the first match is the smallest fit; with 4096
			// and 40960 pooled, getBuf(5000) hands out the 40960 buffer, longer than asked.
			if (buf.length >= len) {
				mCurrentSize -= buf.length;
				mBuffersBySize.remove(i);
				mBuffersByLastUse.remove(buf);
				mHits++;
				report();
				return buf;
			}
		}
		mMisses++;
		report();
		return new byte[len];
	}

	public synchronized void returnBuf(byte[] buf) {
		if (buf == null || buf.length > mSizeLimit) {
			return;
		}
		mPuts++;
		mBuffersByLastUse.add(buf);
		int pos = Collections.binarySearch(mBuffersBySize, buf, BUF_COMPARATOR);
		if (pos < 0) {
			// A negative result encodes the insertion point as -(point) - 1, so -3 becomes index
			// 2, which keeps the list sorted.
			pos = -pos - 1;
		}
		mBuffersBySize.add(pos, buf);
		mCurrentSize += buf.length;
		trim();
		report();
	}

	private synchronized void trim() {
		while (mCurrentSize > mSizeLimit) {
			// Index 0 of the use list is the buffer returned longest ago, so it is evicted first.
			byte[] buf = mBuffersByLastUse.remove(0);
			mBuffersBySize.remove(buf);
			mCurrentSize -= buf.length;
			mEvicts++;
		}

	}

	private void report() {
		Logger.d(
				TAG,
				String.format(
						Locale.US,
						"[ByteArrayPool] %d/%d , puts:%d, misses:%d, hits:%d, evicts:%d",
						mCurrentSize, mSizeLimit, mPuts, mMisses, mHits,
						mEvicts));
	}

}
