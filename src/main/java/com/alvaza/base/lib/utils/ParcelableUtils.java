package com.alvaza.base.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers converting Parcelable, Parcelable lists and Serializable values to and from Parcel
 * bytes; the bytes only round-trip through a Parcel and its matching Creator.
 */
public class ParcelableUtils {

	/**
	 * 序列化
	 * 
	 * @param t
	 * @return byte[]
	 * 
	 */
	public static byte[] toParcelBytes(Parcelable t) {
		byte[] tmp = null;
		// The parcel is recycled after marshalling, so the returned array is the only copy; a null
		// argument throws before recycle is reached.
		Parcel obtain = Parcel.obtain();
		obtain.setDataPosition(0);
		t.writeToParcel(obtain, 0);
		tmp = obtain.marshall();
		obtain.recycle();
		return tmp;
	}

	/***
	 * 反序列化对象
	 * 
	 * @param buf
	 * @param creator
	 * @return
	 */
	public static <E> E toParcelObj(byte[] buf, Parcelable.Creator<E> creator) {
		Parcel obtain = null;
		// Null or empty input, or a missing creator, yields null rather than an exception.
		if (null == buf || buf.length == 0 || null == creator) {
			return null;
		}
		try {
			obtain = Parcel.obtain();
			obtain.unmarshall(buf, 0, buf.length);
			// Unmarshall leaves the position at the end of the data, so it must be rewound before
			// the creator reads.
			obtain.setDataPosition(0);
			E createFromParcel = creator.createFromParcel(obtain);
			return createFromParcel;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != obtain) {
				obtain.recycle();
			}
		}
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
		// Base64 DEFAULT matches the encoding in toParcelStr, so strings from there decode here.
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
			String ss = Base64.encodeToString(pp, Base64.DEFAULT);
			return ss;
		}
		return null;

	}

	/**
	 * 反序列化列表
	 * 
	 * @param intput
	 * @param creator
	 * @return
	 */
	public static <T extends Parcelable> List<T> toParcelList(byte[] intput,Parcelable.Creator<T> creator) {
		Parcel obtain = null;
		// An empty array is not rejected here; any read failure is swallowed and returns null.
		if (null== intput || null==creator) {
			return null;
		}
		try {
			obtain = Parcel.obtain();
			obtain.unmarshall(intput, 0, intput.length);
			obtain.setDataPosition(0);
			List<T> list = new ArrayList<T>();
			obtain.readTypedList(list, creator);
			return list;
		} catch (Exception e) {
		}finally {
			if (null != obtain) {
				obtain.recycle();
			}
		}

		return null;
	}

	public static <T extends Parcelable> byte[] toParcelBytes(List<T> t) {
		// The parcel is obtained before the null check, so the null path must recycle it too.
		Parcel obtain = Parcel.obtain();
		if (null == t) {
			if (null != obtain) {
				obtain.recycle();
				obtain = null;
			}
			return null;
		}
		try {
			obtain.writeTypedList(t);
			byte[] tmp = obtain.marshall();
			return tmp;
		} catch (Exception e) {
		}finally {
			if (null != obtain) {
				obtain.recycle();
				obtain = null;
			}
		}
		return null;
	}

	public static <T extends Serializable> byte[] toParcelBytes(T t) {
		Parcel obtain = Parcel.obtain();
		if (null == t) {
			if (null != obtain) {
				obtain.recycle();
				obtain = null;
			}
			return null;
		}
		try {
			// Written with writeSerializable, so these bytes are read back with readSerializable,
			// not a Creator.
			obtain.writeSerializable(t);
			byte[] tmp = obtain.marshall();
			return tmp;
		} catch (Exception e) {
		}finally {
			if (null != obtain) {
				obtain.recycle();
				obtain = null;
			}
		}
		return null;
	}

}
