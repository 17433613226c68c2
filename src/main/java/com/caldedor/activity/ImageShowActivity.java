/*
 * Shows one image, decoded from a local "path" or loaded from a "url". In path mode, leaving
 * through the back button or back key returns delete_state false. In path mode the delete button
 * returns delete_state true. In URL mode the delete button shows a save background and starts
 * SaveShownImageTask, and no result is set.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.caldedor.util.ImageUtil;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sl.caldedor.R;

/**
 * 可以保存 / 删除显示图片的Activity
 */
public class ImageShowActivity extends BaseActivity implements View.OnClickListener{
    private Button backButton;
    private Button deleteButton;
    ImageView imageView;
    private String url;
    Bitmap bitmap;
    String path;
    /**
     * Decides what the second button does and whether a delete_state result is returned.
     */
    private boolean loadedFromUrl = false;
    private ImageLoadingListener loadingListener = new ImageLoadListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_show_back_button:
                // Sets the intent that started this screen, with delete_state added, as the result
                // so the caller can read the choice.
                if (!loadedFromUrl) {
                    setResult(RESULT_OK, getIntent().putExtra("delete_state", false));
                }
                finish();
                break;
            case R.id.image_show_delete_button:
                if (!loadedFromUrl) {
                    setResult(RESULT_OK, getIntent().putExtra("delete_state", true));
                    finish();
                } else {
                    // The screen stays open while the save task runs.
                    new SaveShownImageTask(this).execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_show);
        backButton = (Button) this.findViewById(R.id.image_show_back_button);
        deleteButton = (Button) this.findViewById(R.id.image_show_delete_button);
        imageView = (ImageView) this.findViewById(R.id.image_show_image);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null){
            // Missing extras fail fast, since there would be no image to show.
            throw  new IllegalStateException("需要设置图片地址或图片");
        }
        if (bundle.containsKey("path")){
            path = bundle.getString("path");
        }
        if (bundle.containsKey("url")) {
            url = bundle.getString("url");
        }
        // When both extras are given, the local path wins and the URL is ignored.
        if (path != null) {
            new ImageDecodeTask(this).execute();
        }
        else if (!TextUtils.isEmpty(url)) {
            ImageUtil.displayImage(url,imageView, null, loadingListener, false);
            // Set after the load call; the button background changes from delete to save.
            loadedFromUrl = true;
            deleteButton.setBackgroundResource(R.drawable.btn_save);
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sets the same false result as the back button before the default
            // handling finishes the activity.
            if (!loadedFromUrl) {
                setResult(RESULT_OK, getIntent().putExtra("delete_state", false));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
