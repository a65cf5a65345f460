/*
 * Converts Parcelable objects, typed lists of them and Serializable values into raw Parcel bytes
 * or Base64 text, and back again. Each method takes a pooled Parcel from obtain, writes or
 * unmarshalls into it, and recycles it before returning. The read methods return null instead of
 * throwing when input is null or parsing fails. Bytes from toParcelBytes(Parcelable) are read back
 * by toParcelObj with the matching creator, and list bytes are read back by toParcelList.
 */
package com.alvaza.base.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParcelableUtils {

	/**
	 * 序列化
	 * 
	 * @param t
	 * @return byte[]
	 * 
	 */
	public static byte[] toParcelBytes(Parcelable t) {
		byte[] bytes = null;
		Parcel parcel = Parcel.obtain();
		parcel.setDataPosition(0);
		t.writeToParcel(parcel, 0);
		// The bytes are copied out with marshall before recycle hands the parcel back to the pool.
		bytes = parcel.marshall();
		parcel.recycle();
		return bytes;
	}

	/***
	 * 反序列化对象
	 * 
	 * @param buf
	 * @param creator
	 * @return
	 */
	public static <E> E toParcelObj(byte[] buf, Parcelable.Creator<E> creator) {
		Parcel parcel = null;
		// An empty array also returns null here, while toParcelList accepts an empty array.
		if (null == buf || buf.length == 0 || null == creator) {
			return null;
		}
		try {
			parcel = Parcel.obtain();
			parcel.unmarshall(buf, 0, buf.length);
			// unmarshall leaves the position at the end of the data, so it is rewound to 0 before
			// the creator reads.
			parcel.setDataPosition(0);
			return creator.createFromParcel(parcel);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != parcel) {
				parcel.recycle();
			}
		}
		// This is reached only when createFromParcel threw; the finally block has already recycled
		// the parcel.
		return null;
	}

	/***
	 * 反序列化对象（Base64字符串）
	 * 
	 * @param in
	 * @param creator
	 * @return
	 */
	public static <E> E toParcelObj(String in, Parcelable.Creator<E> creator) {
		if (TextUtils.isEmpty(in)) {
			return null;
		}
		// Base64.DEFAULT matches the flags used by toParcelStr, so its output decodes here.
		byte[] decode = Base64.decode(in, Base64.DEFAULT);
		return toParcelObj(decode, creator);
	}

	/***
	 * 序列化为Base64字符串
	 * 
	 * @param in
	 * @return
	 */
	public static String toParcelStr(Parcelable in) {
		byte[] pp = toParcelBytes(in);
		if (null != pp) {
			// DEFAULT flags wrap the encoded text with line breaks.
			String ss = Base64.encodeToString(pp, Base64.DEFAULT);
			return ss;
		}
		return null;

	}

	/**
	 * 反序列化列表
	 * 
	 * @param input
	 * @param creator
	 * @return
	 */
	public static <T extends Parcelable> List<T> toParcelList(byte[] input,Parcelable.Creator<T> creator) {
		Parcel parcel = null;
		if (null== input || null==creator) {
			return null;
		}
		try {
			parcel = Parcel.obtain();
			parcel.unmarshall(input, 0, input.length);
			parcel.setDataPosition(0);
			List<T> list = new ArrayList<T>();
			// readTypedList reads the element count and then each element, as written by
			// writeTypedList in the list overload of toParcelBytes.
			parcel.readTypedList(list, creator);
			return list;
		} catch (Exception e) {
		}finally {
			if (null != parcel) {
				parcel.recycle();
			}
		}

		// Any exception is dropped, and null is returned.
		return null;
	}

	public static <T extends Parcelable> byte[] toParcelBytes(List<T> t) {
		Parcel parcel = Parcel.obtain();
		// The parcel is obtained before the null check, so it is recycled here on null input.
		if (null == t) {
			if (null != parcel) {
				parcel.recycle();
				parcel = null;
			}
			return null;
		}
		try {
			parcel.writeTypedList(t);
			return parcel.marshall();
		} catch (Exception e) {
		}finally {
			if (null != parcel) {
				parcel.recycle();
				parcel = null;
			}
		}
		return null;
	}

	public static <T extends Serializable> byte[] toParcelBytes(T t) {
		Parcel parcel = Parcel.obtain();
		if (null == t) {
			if (null != parcel) {
				parcel.recycle();
				parcel = null;
			}
			return null;
		}
		try {
			parcel.writeSerializable(t);
			return parcel.marshall();
		} catch (Exception e) {
		}finally {
			if (null != parcel) {
				parcel.recycle();
				parcel = null;
			}
		}
		return null;
	}

}
