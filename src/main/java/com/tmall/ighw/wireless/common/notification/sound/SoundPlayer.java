/*
 * Plays short sounds through one lazily created SoundPool. Each source is loaded once, and its
 * sound id is cached under a key that is either a resource id string or a decoded file path.
 * Playback then runs as a TExecutor job that retries until the pool accepts it. Each started
 * stream id is recorded so stopAll can stop them, and release frees the pool.
 */
package com.tmall.ighw.wireless.common.notification.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.common.ServiceProxyFactory;
import com.tmall.ighw.wireless.common.executor.TExecutor;
import com.tmall.ighw.wireless.common.executor.job.TJob;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundPlayer {

    /**
     * Selects how loadSound reads its key: as an integer resource id or as a file path.
     */
    static final int MODE_RESOURCE=0;
    static final int MODE_FILE=1;
    private static final String TAG="SoundPlayer";
    private final Context context;
    private AudioManager audioManager;
    private SoundPool soundPool;

    /**
     * players控制规格
     */
    private int maxStreams=5;
    private int priority=1;
    private int sampleQuality=100;
    private int streamPriority=10;
    private int loop=0;
    private float rate=1.0f;
    private int streamType=AudioManager.STREAM_MUSIC;
    private static final String KEY_SEPARATOR="@";

    /**
     * key:资源id字符串或文件路径,value:soundId
     */
    private Map<String,Integer> soundIdCache=new ConcurrentHashMap<>();

    /**
     * 记录已播放的streamId，key为soundId加播放时间戳
     */
    private ConcurrentHashMap<String,Integer> playingStreams=new ConcurrentHashMap<>();

    SoundPlayer(){
        context= ServiceProxyFactory.getProxy().getApplicationContext();
        audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void playById(int soundId){
        // Resource ids are cached under their decimal string; 0 means loading failed, and nothing
        // is played.
        int id=loadSound(String.valueOf(soundId),MODE_RESOURCE);
        if(id!=0){
                TExecutor.execute(new PlaySoundTask("sound-play",id));
        }
    }

    /**
     * 播放本地URI中指定的文件
     * @param fileUri 本地文件路径或URI
     */
    public void playFile(String fileUri){
        try{
            int soundId=loadSoundFile(Uri.decode(fileUri));
            // Both -1 for a missing file and 0 for a failed load skip playback.
            if(soundId>0){
                    TExecutor.execute(new PlaySoundTask("sound-play",soundId));
            }
        }catch(Exception e){
            Log.e(TAG,e.getMessage());
        }
    }


    /**
     * 播放raw资源中指定的音频文件
     * @param fileName 音频文件名字
     */
    public void playRawResource(String fileName){
        // Builds a name such as "<package>:raw/<fileName>" and resolves it; getIdentifier returns
        // 0 when no such resource exists.
        String rawResId=context.getPackageName()+":raw/"+fileName;
        int id=context.getResources().getIdentifier(rawResId,null,null);
        if(id>0){
            playById(id);
        }else{
            Log.e(TAG, "QIANNIU_RAW_FILE  find id by name failed "+rawResId);
        }
    }

    /**
     * 将指定文件读入SoundPool中并获得其ID
     *
     * @return 当前这段音频的id，文件不存在时返回-1
     */
    public int loadSoundFile(String filePath){
       String path= Uri.decode(filePath);
        File file =new File(path);
        if(!file.exists()){
            return -1;
        }
        return loadSound(path, MODE_FILE);
    }

    /**
     * Synchronized so the pool is created once and concurrent callers do not load the same key
     * twice. A failed load returns 0 and is not cached, so the next call tries again.
     */
    private synchronized int loadSound(String key,int resourceType){
        Integer soundId=soundIdCache.get(key);
        if(soundId==null||soundId==0){
            if(soundPool==null)
                soundPool=new SoundPool(maxStreams,streamType,sampleQuality);
            if(resourceType==MODE_RESOURCE){
                // SoundPool.load returns an id at once while decoding continues in the background,
                // so the sound may not be playable yet.
                soundId=soundPool.load(context,Integer.valueOf(key),priority);
            }else if(resourceType==MODE_FILE){
                soundId=soundPool.load(key,priority);
            }
            Log.v(TAG,"getSoundIdFromMap:key:"+key+"    soundId:"+soundId);
            if(soundId==null||soundId==0){
                Log.e(TAG,"getSoundIdFromMap load file failed!");
                return 0;
            }
            soundIdCache.put(key,soundId);
        }
        return soundId;
    }

    class PlaySoundTask extends TJob{
        private static final int RETRY_DELAY_MS=500;
        private static final int MAX_RETRY=60;
        private int soundId;
        PlaySoundTask(String name, int soundId) {
            super(name);
            this.soundId = soundId;
        }

        @Override
        public void run(){
            try{
                float volume=getVolume();
                // play returns 0 while the sample is still loading, so the loop retries. Attempt 0
                // runs at once, and attempts 1 to 60 each wait 500 ms first, giving 61 attempts
                // over about 30 seconds.
                for(int i=-1;i<MAX_RETRY;){
                    int streamId;
                    if(++i>0){
                        try{
                            Thread.sleep(RETRY_DELAY_MS);
                        }catch(InterruptedException e){
                            Log.e(TAG,"play sound encountered InterruptedException:"+e.getMessage());
                        }
                        Log.w(TAG,"Retry play sound times:"+i);
                    }
                    streamId=soundPool.play(soundId,volume,volume,streamPriority,loop,rate);
                    if(streamId>0){
                        // The key joins the sound id and the current time in milliseconds, so
                        // plays of one sound at different milliseconds get separate entries.
                        playingStreams.put(String.valueOf(soundId)+System.currentTimeMillis(),streamId);
                    }
                    if(streamId!=0)break;
                }
            }catch(Exception e){
                Log.e(TAG,e.getMessage(),e);
            }
        }
    }
    private float getVolume(){
        // Current music-stream volume as a fraction of its maximum, for example 6 of 15 gives 0.4;
        // play uses it for both channels.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*1.0f/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    public void release(){
        if(soundPool!=null)soundPool.release();
    }

    /**
     * <b>Details:</b> stop the sounds that streamId is contained by playingStreams
     */
    public void stopAll(){
        for(Integer streamId : playingStreams.values()){
            if(soundPool!=null){
                soundPool.stop(streamId);
            }
        }
    }
}
