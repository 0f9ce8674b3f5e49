package com.taobao.cun.bundle.foundation.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 虚拟文件系统存储接口<br>
 * 统一封装App层所有虚拟文件系统存储服务<br>
 * 可以存取指定文件和对象数据
 *
 * 在执行存储取出对象时，请不要在主线程里阻塞执行。<br>
 */
public interface IVFSStorage {

  /**
	 * 存储对象<br>
	 * 本方法将作为线程同步运作；<br>
	 * @param mainKey 主key
	 * @param data 对象数据
	 * @param <T> 对象数据
	 * @return true存储成功，false存储失败
	 */
	<T extends Serializable> boolean saveObject(@NonNull String mainKey, T data);

	/**
	 * 存储对象<br>
	 * 本方法将作为异步运作；<br>
	 * @param mainKey 主key，如果是用户相关信息，请初始key为empId#cardId
	 * @param data 对象数据
	 * @param <T> 对象数据
	 * @param callback 回调
	 */
	<T extends Serializable> void saveObject(@NonNull String mainKey, T data, OnObjectSaveCallback callback);

  /**
	 * 存储对象的回调
	 */
	interface OnObjectSaveCallback{
		/**
		 * <br>
		 * @param mainKey 主key，如果是用户相关信息，请初始key为empId#cardId
		 * @param isSuccess 是否存储成功
		 */
		void onObjectSave(@NonNull String mainKey, boolean isSuccess);
	}

	/**
	 * 存储流<br>
	 * 本方法将作为线程同步运作；<br>
	 * @param mainKey 主key，如果是用户相关信息，请初始key为empId#cardId
	 * @param data 流数据
	 * @return true存储成功，false存储失败
	 */
	boolean saveStream(@NonNull String mainKey, @NonNull InputStream data);

  /**
	 * 存储流<br>
	 * 本方法将作为异步运作；<br>
	 * @param mainKey 主key，如果是用户相关信息，请初始key为empId#cardId
	 * @param data 流数据
	 * @param callback 回调
	 */
	void saveStream(@NonNull String mainKey, @NonNull InputStream data, @Nullable OnStreamSaveCallback callback);

	/**
	 * Result of the async saveStream. isSuccess false means the stream was not stored. The
	 * callback itself may be null, per the saveStream signature.
	 */
	interface OnStreamSaveCallback{
		/**
		 * @param mainKey 主key，如果是用户相关信息，请初始key为empId#cardId
		 * @param isSuccess 是否存储成功
		 */
		void onStreamSave(@NonNull String mainKey, boolean isSuccess);
	}

	/**
	 * 获取对象<br>
	 * 本方法将作为同步运作；<br>
	 * @param mainKey 主key
	 * @param cls 类
	 * @param <T> 类数据
	 * @return 相应类数据
	 */
	@Nullable
	<T extends Serializable> T getObject(@NonNull String mainKey, Class<T> cls);

	/**
	 * 获取对象<br>
	 * 本方法将作为异步运作<br>
	 * @param mainKey 主key
	 * @param cls 类
	 * @param <T> 类数据
	 * @param callback 获取的callback<T>数据
	 */
	<T extends Serializable> void getObject(@NonNull String mainKey, Class<T> cls, OnObjectGetCallback<T> callback);

	/**
	 * Receives the result of the async getObject; data is typed by the cls passed in.
	 */
	interface OnObjectGetCallback<T extends Serializable>{
		/**
		 * @param mainKey 主key
		 * @param data 相应类数据
		 */
		void onObjectGet(@NonNull String mainKey, T data);
	}

	/**
	 * 获取流<br>
	 * 本方法将作为同步运作；<br>
	 * @param mainKey 主key
	 * @return 相应流数据
	 */
	@Nullable
	InputStream getStream(@NonNull String mainKey);

	/**
	 * 获取流<br>
	 * 本方法将作为异步运作<br>
	 * @param mainKey 主key
	 * @param callback 获取的回调
	 */
	void getStream(@NonNull String mainKey, OnStreamGetCallback callback);

	/**
	 * Receives the result of the async getStream. data may be null, per its annotation, so check
	 * it before reading.
	 */
	interface OnStreamGetCallback{
		/**
		 * @param mainKey 主key
		 * @param data 相应流数据
		 */
		void onStreamGet(@NonNull String mainKey, @Nullable InputStream data);
	}

	/**
	 * 获取数据长度<br>
	 * 本方法将作为同步运作；<br>
	 * @param mainKey 主key
	 * @return 相应数据长度
	 */
	long getDataLength(@NonNull String mainKey);

	/**
	 * 是否包含数据<br>
	 * @param mainKey 主key
	 * @return true包含对应数据，false无对应数据
	 */
	boolean containObject(@NonNull String mainKey);

	/**
	 * 是否包含数据<br>
	 * @param mainKey 主key
	 * @param callback 回调
	 */
	void containObject(@NonNull String mainKey, OnObjectContainCallback callback);

	/**
	 * 是否包含数据
	 */
	interface OnObjectContainCallback{
		/**
		 * @param mainKey 主key
		 * @param isContain true包含对应数据，false无对应数据
		 */
		void onObjectQuery(@NonNull String mainKey, boolean isContain);
	}

	/**
	 * 是否包含数据<br>
	 * @param mainKey 主key
	 * @param secondaryKey 次级key
	 * @return true包含对应数据，false无对应数据
	 */
	boolean containObject(@NonNull String mainKey, @NonNull String secondaryKey);

	/**
	 * 是否包含数据<br>
	 * @param mainKey 主key
	 * @param secondaryKey 次级key
	 * @param callback 回调
	 */
	void containObject(@NonNull String mainKey, @NonNull String secondaryKey, @NonNull OnObjectContainCallback2 callback);

	/**
	 * 是否包含数据
	 */
	interface OnObjectContainCallback2{
		/**
		 * @param mainKey 主key
		 * @param secondaryKey 次级key
		 * @param isContain true包含对应数据，false无对应数据
		 */
		void onObjectQuery(@NonNull String mainKey, @NonNull String secondaryKey, boolean isContain);
	}

	/**
	 * 获取所有secondaryKey<br>
	 * 本方法将作为同步运作
	 * @param mainKey 主key
	 * @return 次级key
	 */
	@Nullable List<String> listSecondaryKeys(@NonNull String mainKey);

	/**
	 * 移除对应key对应的内存和文件缓存
	 * @param mainKey 主key
	 * @return true移除成功或者没有数据，false移除失败
	 */
	boolean removeObject(@NonNull String mainKey);

	/**
	 * 移除对应key对应的内存和文件缓存
	 * @param mainKey 主key
	 * @param callback 回调
	 */
	void removeObject(@NonNull String mainKey, OnObjectRemoveCallback callback);

	/**
	 * isRemove is also true when nothing was stored under the key, so it does not show whether
	 * anything was there.
	 */
	interface OnObjectRemoveCallback{
		/**
		 * @param mainKey 主key
		 * @param isRemove true移除成功或者没有数据，false移除失败
		 */
		void onObjectRemove(@NonNull String mainKey, boolean isRemove);
	}

	/**
	 * 移除所有数据
	 */
	void removeAllObject();

	/**
	 * 移除所有数据
	 * @param callback 回调
	 */
	void removeAllObject(OnAllObjectRemoveCallback callback);

	/**
	 * The same rule applies to removing everything: true also when storage was already empty.
	 */
	interface OnAllObjectRemoveCallback{
		/**
		 * @param isRemove true移除成功或者没有数据，false移除失败
		 */
		void onAllObjectRemove(boolean isRemove);
	}

	/**
	 * 清除存储在内存中的缓存
	 */
	void clearMemCache();
}
