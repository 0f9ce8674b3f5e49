/*
 * Holds the outcome of one liveness check as a Serializable bean. Its fields are a result code
 * drawn from the RESULT_* constants, start and end times, a retry count, identifiers, captured
 * images, per-action results, and reflection, recapture and recognition measurements. Callers fill
 * it through setters, and many of these return this so calls can be chained; increaseRetryTime and
 * addActionResult add to it step by step. toJson emits a fixed subset of the numeric fields.
 * toString builds a readable dump with the encryption key masked.
 */
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessResult implements Serializable
{

	/**
	 * Explicit serial version, so Java serialization compares this value instead of one computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Values for reflectImgDigestType; MD5 (0) is the default.
	 */
	public static final int DIGETS_TYPE_MD5 = 0;
	public static final int DIGETS_TYPE_HMACMD5 = 1;
	public static final int DIGETS_TYPE_HMACSHA1 = 2;

	/**
	 * Values for r. Some numbers repeat in other groups: RESULT_INTERUPT and
	 * REFLECT_ADJUST_ENV_TOO_BRIGHT are both 100, and 101 also appears twice. A code must
	 * therefore be read together with the field it came from.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_INTERUPT = 100;
	public static final int RESULT_TIMEOUT = 150;
	public static final int RESULT_CAMERA_INIT_ERROR = 101;
	public static final int RESULT_CAMERA_PERMISSION_DENIED = 102;
	public static final int RESULT_DEVICE_UNSUPPORT = 103;
	public static final int RESULT_GOTO_SETTING = 105;
	public static final int RESULT_RECAP_INIT_FAIL = 8000;	

	public static final int RESULT_USER_EXIT = 159;
	public static final int RESULT_USER_SELECT_OTHER = 157;
	public static final int RESULT_NO_QUALITY_IMAGE = 158;
	public static final int RESULT_NO_FACE = 160;
	public static final int RESULT_MINE_TOO_MUCH = 161;
	public static final int RESULT_RETRY_TOO_MUCH = 162;
	public static final int RESULT_USER_NOT_RETRY = 163;
	public static final int RESULT_FACE_RECOGNIZE_NOT_MATCH = 164;
	/**
	 * Alias, so a retry-limit result and RESULT_RETRY_TOO_MUCH are both 162.
	 */
	public static final int RESULT_BUSSINESS_RETRY_LIMITED = RESULT_RETRY_TOO_MUCH;
	public static final int RESULT_UPLOAD_ERROR = 151;
	public static final int RESULT_ALG_SDK_ERROR = 152;
	
	public static final int RESULT_CAMERA_NO_SUITABLE_PIXEL = 153;
	public static final int RESULT_OS_VERSION_HIGH = 155;
	public static final int RESULT_OS_VERSION_LOW = 156;
	// 所有不归类的错误
	public static final int RESULT_UNKNOWN_ERROR = 200;

	/**
	 * A separate small set of codes, 1 to 7, distinct from the RESULT_* values.
	 */
	public static final int ERROR_INSPECT_NO_PERMISSION_OF_CAMERA = 1;
	public static final int ERROR_INSPECT_NO_FRONT_CAMERA = 2;
	public static final int ERROR_INSPECT_NO_SUITABLE_RATIO = 3;
	public static final int ERROR_INSPECT_UNSURPPORT_CPU = 4;
	public static final int ERROR_ANDROID_VERSION_HIGH = 5;
	public static final int ERROR_ANDROID_VERSION_LOW = 6;
	public static final int ERROR_GO_PASSWORD_PAGE = 7;

	//cpu不支持
	public static final int RESULT_UNSURPPORT_CPU = 154;
	//neon不支持
	public static final int RESULT_NEON_NOT_SUPPORT = 170;

	// 单独反光活体检测结果
	public static final int REFLECT_ADJUST_ENV_TOO_BRIGHT = 100;
	/**
	 * Together with REFLECT_ADJUST_ENV_TOO_BRIGHT, these are the values for reflectAdjustCode,
	 * which starts at UNDEFINED.
	 */
	public static final int REFLECT_ADJUST_FAIL_COUNT = 101;
	public static final int REFLECT_NOT_TEST_AS_PASS = 102;
	
	/**
	 * UNDEFINED is the start value of the reflect, recap and recognize results and of iso and
	 * illuminance; SUCCESS and FAIL are the outcome values.
	 */
	public static final int UNDEFINED = -1;
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;

	// begin time
	protected long bt;
	// end time
	protected long et;

	protected String reflectImgPath;

	protected String resultData;

	// result code
	protected int r = RESULT_SUCCESS;
	// version
	protected String v = "1.0";

	// security info
	protected String aid;
	protected String did;
	protected String uid;
	protected String sid;

	// quality image
	protected ImageResult qi;
	// original image
	protected ImageResult oi;

	// retry time
	protected int rt = 0;

	// actions
	protected List<ActionResult> as = new ArrayList<ActionResult>();
	// extensions
	protected HashMap<String, String> ex;

	// model
	protected String m;
	protected String os;

	/**
	 * Starts at UNDEFINED, so an unset result reaches toJson as -1, which differs from FAIL (0).
	 */
	protected int reflectResult = UNDEFINED;
	protected int reflectFaceResult = UNDEFINED;
	protected int reflectLeftEyeResult = UNDEFINED;
	protected int reflectRightEyeResult = UNDEFINED;
	protected String lid;
	protected ImageResult gi; // 引导图
	// last image
	protected ImageResult li;
	/**
	 * Starts at 0, unlike the result codes nearby, so an unset score appears in toJson as 0.0.
	 */
	protected float reflectScore;
	protected int reflectFrames;
	/**
	 * toJson emits only the first element of this array.
	 */
	protected float[] recapScore;
	protected int recapFrames;
	protected int recapAvgTime;
	/**
	 * These floats reuse UNDEFINED, so unset values read as -1.0.
	 */
	protected float iso = UNDEFINED;
	protected float illuminance = UNDEFINED;
	protected int reflectPrevFailTimes;
	protected int reflectAdjustCode = UNDEFINED;
	protected String reflectlog;
	protected String recapLog;
	protected int recapResult = UNDEFINED;

	protected int recognizeResult = UNDEFINED;
	protected float recognizeResultScore = UNDEFINED;

	protected int reflectImgDigestType = DIGETS_TYPE_MD5;

	protected String reflectImgDigest;

	// encrypt key
	protected String k;

	protected String displayImagePath;

	public String getV()
	{
		return v;
	}

	public void setV(String version)
	{
		this.v = version;
	}

	public long getBt()
	{
		return bt;
	}

	public void setBt(long beginTime)
	{
		this.bt = beginTime;
	}

	public long getEt()
	{
		return et;
	}

	public void setEt(long endTime)
	{
		this.et = endTime;
	}

	public String getAid()
	{
		return aid;
	}

	public void setAid(String aid)
	{
		this.aid = aid;
	}

	public String getDid()
	{
		return did;
	}

	public void setDid(String did)
	{
		this.did = did;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getSid()
	{
		return sid;
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}

	public ImageResult getQi()
	{
		return qi;
	}

	public void setQi(ImageResult qualityImage)
	{
		this.qi = qualityImage;
	}

	public ImageResult getOi()
	{
		return oi;
	}

	/**
	 * Returns this so calls can be chained, for example result.setOi(a).setGi(b).
	 */
	public LivenessResult setOi(ImageResult originalImage)
	{
		this.oi = originalImage;
		return this;
	}

	public List<ActionResult> getAs()
	{
		return as;
	}

	/**
	 * Replaces the list that addActionResult appends to. After setAs(null), addActionResult throws
	 * NullPointerException and toString prints an empty action list.
	 */
	public void setAs(List<ActionResult> actions)
	{
		this.as = actions;
	}

	public HashMap<String, String> getEx()
	{
		return ex;
	}

	public void setEx(HashMap<String, String> extensions)
	{
		this.ex = extensions;
	}

	public String getK()
	{
		return k;
	}

	/**
	 * Stored as given; toString shows *** in place of the value when it is set.
	 */
	public void setK(String encryptKey)
	{
		this.k = encryptKey;
	}

	public String getOs()
	{
		return os;
	}

	public void setOs(String os)
	{
		this.os = os;
	}

	public String getM()
	{
		return m;
	}

	public void setM(String model)
	{
		this.m = model;
	}

	public int getR()
	{
		return r;
	}

	public void setR(int result)
	{
		this.r = result;
	}

	public int getRt()
	{
		return rt;
	}

	/**
	 * Overwrites the count that increaseRetryTime adds to.
	 */
	public void setRt(int retryTime)
	{
		this.rt = retryTime;
	}

	public String getReflectImgPath()
	{
		return reflectImgPath;
	}

	public void setReflectImgPath(String reflectImgPath)
	{
		this.reflectImgPath = reflectImgPath;
	}

	public String getResultData()
	{
		return resultData;
	}

	public void setResultData(String resultData)
	{
		this.resultData = resultData;
	}

	public String getReflectImgDigest()
	{
		return reflectImgDigest;
	}

	public void setReflectImgDigest(String gzipDigest)
	{
		this.reflectImgDigest = gzipDigest;
	}

	public int getReflectImgDigestType()
	{
		return reflectImgDigestType;
	}

	public void setReflectImgDigestType(int reflectImgDigestType)
	{
		this.reflectImgDigestType = reflectImgDigestType;
	}

	public String getDisplayImagePath() {
		return displayImagePath;
	}

	public LivenessResult setDisplayImagePath(String displayImagePath) {
		this.displayImagePath = displayImagePath;
		return this;
	}

	public int getRecognizeResult()
	{
		return recognizeResult;
	}

	public void setRecognizeResult(int recognizeResult)
	{
		this.recognizeResult = recognizeResult;
	}

	public float getRecognizeResultScore()
	{
		return recognizeResultScore;
	}

	public void setRecognizeResultScore(float recognizeResultScore)
	{
		this.recognizeResultScore = recognizeResultScore;
	}

	/**
	 * Adds one to rt; starting from the default 0, two calls give 2.
	 */
	public void increaseRetryTime()
	{
		rt += 1;
	}

	/**
	 * Appends to the list in as, which starts as an empty ArrayList.
	 */
	public void addActionResult(ActionResult actionResult)
	{
		as.add(actionResult);
	}

	public ImageResult getGi()
	{
		return gi;
	}

	public LivenessResult setGi(ImageResult guideImage)
	{
		this.gi = guideImage;
		return this;
	}

	public int getReflectResult()
	{
		return reflectResult;
	}

	public LivenessResult setReflectResult(int reflectResult)
	{
		this.reflectResult = reflectResult;

		return this;
	}

	public int getReflectFaceResult()
	{
		return reflectFaceResult;
	}

	public LivenessResult setReflectFaceResult(int reflectFaceResult)
	{
		this.reflectFaceResult = reflectFaceResult;
		return this;
	}

	public float getReflectScore()
	{
		return reflectScore;
	}

	public LivenessResult setReflectScore(float reflectScore)
	{
		this.reflectScore = reflectScore;
		return this;
	}

	public int getReflectLeftEyeResult()
	{
		return reflectLeftEyeResult;
	}

	public LivenessResult setReflectLeftEyeResult(int reflectLeftEyeResult)
	{
		this.reflectLeftEyeResult = reflectLeftEyeResult;
		return this;
	}

	public int getReflectRightEyeResult()
	{
		return reflectRightEyeResult;
	}

	public LivenessResult setReflectRightEyeResult(int reflectRightEyeResult)
	{
		this.reflectRightEyeResult = reflectRightEyeResult;
		return this;
	}

	public int getReflectFrames()
	{
		return reflectFrames;
	}

	public LivenessResult setReflectFrames(int reflectFrames)
	{
		this.reflectFrames = reflectFrames;
		return this;
	}

	public float getIso()
	{
		return iso;
	}

	public LivenessResult setIso(float iso)
	{
		this.iso = iso;
		return this;
	}

	public float getIlluminance()
	{
		return illuminance;
	}

	public LivenessResult setIlluminance(float illuminance)
	{
		this.illuminance = illuminance;
		return this;
	}

	public int getReflectPrevFailTimes()
	{
		return reflectPrevFailTimes;
	}

	public LivenessResult setReflectPrevFailTimes(int reflectPrevFailTimes)
	{
		this.reflectPrevFailTimes = reflectPrevFailTimes;
		return this;
	}

	public String getReflectlog()
	{
		return reflectlog;
	}

	public LivenessResult setReflectlog(String reflectlog)
	{
		this.reflectlog = reflectlog;
		return this;
	}

	public String getLid()
	{
		return lid;
	}

	public LivenessResult setLid(String lid)
	{
		this.lid = lid;
		return this;
	}

	public ImageResult getLi()
	{
		return li;
	}

	public LivenessResult setLi(ImageResult lastImage)
	{
		this.li = lastImage;
		return this;
	}

	public int getReflectAdjustCode()
	{
		return reflectAdjustCode;
	}

	public LivenessResult setReflectAdjustCode(int code)
	{
		this.reflectAdjustCode = code;
		return this;
	}

	public float[] getRecapScore()
	{
		return recapScore;
	}

	public LivenessResult setRecapScore(float[] recapScore)
	{
		this.recapScore = recapScore;
		return this;
	}

	public int getRecapFrames()
	{
		return recapFrames;
	}

	public LivenessResult setRecapFrames(int recapFrames)
	{
		this.recapFrames = recapFrames;
		return this;
	}

	public int getRecapAvgTime()
	{
		return recapAvgTime;
	}

	public LivenessResult setRecapAvgTime(int recapAvgTime)
	{
		this.recapAvgTime = recapAvgTime;
		return this;
	}

	public String getRecapLog()
	{
		return recapLog;
	}

	public LivenessResult setRecapLog(String recapLog)
	{
		this.recapLog = recapLog;
		return this;
	}

	/**
	 * Builds a JSON object with a literal version, the result code, times, retry count, reflection
	 * fields, recapResult and the first recap score. Identifiers, images, actions, extensions and
	 * k are left out. On a JSONException, such as org.json rejecting a NaN illuminance or
	 * reflectScore, the stack trace is printed and an empty string is returned.
	 */
	public String toJson()
	{
		try
		{
			JSONObject jsonObject = new JSONObject();

			// Always 1 here, whatever the v field holds (default "1.0").
			jsonObject.put("version", 1);
			jsonObject.put("r", r);
			jsonObject.put("bt", bt);
			jsonObject.put("et", et);
			jsonObject.put("rt", rt);
			jsonObject.put("reflectResult", reflectResult);
			jsonObject.put("reflectLeftEyeResult", reflectLeftEyeResult);
			jsonObject.put("reflectRightEyeResult", reflectRightEyeResult);
			jsonObject.put("reflectAdjustCode", reflectAdjustCode);
			jsonObject.put("illuminance", illuminance);
			jsonObject.put("reflectFaceResult", reflectFaceResult);
			jsonObject.put("reflectScore", reflectScore);

			jsonObject.put("recapResult", recapResult);
			// The first score goes in as a number, and the fallback is the string "-1". The JSON
			// type therefore changes with the input: {"recapScore":0.8} when scores exist,
			// {"recapScore":"-1"} when the array is null or empty.
			jsonObject.put("recapScore", recapScore != null && recapScore.length > 0 ? recapScore[0] : "-1");
			return jsonObject.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	public int getRecapResult()
	{
		return recapResult;
	}

	public LivenessResult setRecapResult(int result)
	{
		this.recapResult = result;
		return this;
	}

	@Override
	public String toString()
	{
		// A new formatter on each call, since SimpleDateFormat must not be shared between threads
		// without locking. With a bt of 0, the epoch is printed in the device's time zone.
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.getDefault());
		StringBuffer sb = new StringBuffer();
		// The inline legend explains only some of the result codes; codes not listed there still
		// print as plain numbers.
		sb.append("LivenessResult [result=" + r
				+ "(0:success,100:interupt,150:timeout,101:camera_init_fail,102:camera_no_permission,103:device_not_support"
				+ ",105:goto_setting" + ", 200:unknown_error,153:pixel_not_suit,154:cpu_not_suit,155:os_too_high,156:os_too_low"
				+ ",157:user_choose_other,158:no_quality_image,159:user_exit)" + ",\n version=" + v
				+ ", retryTime=" + rt + " begintime=" + simpleDateFormat.format(new Date(bt)) + ", endtime="
				+ simpleDateFormat.format(new Date(et))
				+ ",\n appID=" + aid + ", deviceid=" + did + ", userid=" + uid + ", sceneid=" + sid
				+ ",\n qualityimage=" + qi
				+ ",\n encryptKey=" + (k != null ? "***" : null)
				+ ",\n os=" + os + ", model=" + m
				+ ", recognizeResult=" + recognizeResult

		);

		sb.append(",\n actions=[");
		// The actions header and closing bracket are printed even when as is null.
		if (as != null)
		{
			for (int i = 0; i < as.size(); i++)
			{
				sb.append("\n          ");
				sb.append(as.get(i));
			}
		}

		sb.append("\n          ]," + "\n extensions=" + ex);

		// Closes the bracket opened by "LivenessResult [".
		return sb + "]";
	}

}
