/*
 * Shows the album list in a fragment and returns the tapped album to the caller. A tap converts
 * the adapter's cursor row into MediaAlbums, puts it in the launching intent as the ALBUM extra
 * and finishes with RESULT_OK. The cancel button and the back key both finish with result code 1
 * and a fade and slide-out animation.
 */
package com.taobao.android.pissarro.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.fragment.ImageAlbumFragment;
import com.taobao.android.pissarro.util.Utils;

/**
 * <p>
 * 相册界面
 *
 */
public class ImageAlbumActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
  public static final String PUSH_RIGHT_IN = "ddt_slide_in_right";
  public static final String PUSH_LEFT_OUT = "ddt_slide_out_left";

  private ImageAlbumFragment mImageAlbumFragment;

  /**
   * The fragment is created in the constructor, so initViews can attach the click listener before
   * the fragment is added in onCreate.
   */
  public ImageAlbumActivity() {
    mImageAlbumFragment = new ImageAlbumFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The theme is set before super.onCreate so that it applies to the inflated layout.
    setTheme(R.style.Theme_AppBase_Light);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pissarro_album_activity);
    initViews();
    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mImageAlbumFragment).commit();
  }

  private void initViews() {
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishActivity();
      }
    });
    mImageAlbumFragment.setOnItemClickListener(this);
  }

  private void finishActivity(){
    setResult(1);
    finish();
    overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_slide_out_bottom);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      finishActivity();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The adapter's getItem returns the cursor moved to the tapped row, which MediaAlbums.valueOf
    // reads.
    Cursor cursor = (Cursor) mImageAlbumFragment.getAdapter().getItem(position);
    MediaAlbums albums = MediaAlbums.valueOf(cursor);
    // The launching intent is reused as the result, so the caller's original extras come back
    // together with ALBUM.
    Intent intent = getIntent();
    intent.putExtra("ALBUM", albums);
    setResult(RESULT_OK, intent);
    finish();
    addPendingTransition(
        Utils.getReflectionAnim(this, PUSH_RIGHT_IN),
        Utils.getReflectionAnim(this, PUSH_LEFT_OUT));
  }

  /**
   * The animations are looked up by name; a zero ID from either lookup keeps the default
   * transition rather than passing an invalid resource.
   */
  private void addPendingTransition(int enterAnim, int exitAnim) {
    if (enterAnim != 0 && exitAnim != 0) {
      super.overridePendingTransition(enterAnim, exitAnim);
    }
  }
}
