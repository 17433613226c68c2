/*
 * Pages through up to six images whose URLs arrive in a "data" bundle, starting at a given
 * position, and saves the shown image on request. The page view for position i is looked up by
 * pageIds[i]. Its ImageView's tag must equal 1 before SaveImageTask is started; otherwise a toast
 * is shown. While saving, a loading layout is shown and both buttons stop taking clicks. The
 * shared ImageLoader is stopped when the activity is destroyed.
 */
package com.caldedor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caldedor.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sl.caldedor.R;

import java.util.List;

public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {
	
	// ids of the pager's page views
	int[] pageIds = {2452, 2453, 2454, 2455, 2456, 2457};
    private ViewPager viewPager;
	Button saveButton;
	Button backButton;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	LinearLayout saveLoadingLayout;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_pager_view_back_button:
			ImagePagerActivity.this.finish();
			break;
		case R.id.image_pager_view_save_button:
			  // The current page's view is looked up by pageIds[currentItem], so the pager index
			  // must stay below six.
			  int currentItem = viewPager.getCurrentItem();   
		      View currentPageView=viewPager.findViewById(pageIds[currentItem]);
		      ImageView image=(ImageView)currentPageView.findViewById(R.id.image_pager_item_image);
		      // Only a tag equal to 1 counts as loaded; the tag is unboxed from Integer.
		      boolean loadsuccessed=(Integer) image.getTag()==1?true:false;
		      if (loadsuccessed) {
		    	//图片加载显示成功才执行保存操作，否则不执行
		    	saveLoadingLayout.setVisibility(View.VISIBLE);
				// Both buttons stop taking clicks so a second save or an exit cannot start while
				// the task runs.
				backButton.setClickable(false);
				saveButton.setClickable(false);
				new SaveImageTask(this).execute(image);
			}else {
						Toast.makeText(ImagePagerActivity.this, "图片没有下载成功，无法保存图片！", Toast.LENGTH_LONG).show();
			}
			
			break;

		default:
			break;
		}
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_view);
        Bundle bundle = getIntent().getExtras();
        Bundle args = bundle.getBundle("data");
        List<String> imageUrls = args.getStringArrayList("urls");
        int count=imageUrls.size();
        // Extra URLs are dropped from the end; with 9 URLs, 3 are removed and the first 6 stay,
        // matching the six page ids.
        if (count>6) {
        	for (int i = 0; i < count-6; i++) {
        		imageUrls.remove(imageUrls.size()-1);
			}
		}
        int pagerPosition = args.getInt("position"); //位置
        displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading_image)
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)) // 设置图片显示的动画过度时间
				.build();
        // Downloading is allowed only if the network was usable when the screen was created; this
        // is not rechecked later.
        displayOptions.setCanDownload(AppUtils.isNetworkUsable(this));

        
        viewPager = (ViewPager) findViewById(R.id.image_pager_view_pager);
        viewPager.setAdapter(new ImagePagerAdapter(this, imageUrls));
        viewPager.setCurrentItem(pagerPosition);
        
        backButton = (Button) this.findViewById(R.id.image_pager_view_back_button);
        saveButton = (Button) this.findViewById(R.id.image_pager_view_save_button);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveLoadingLayout = (LinearLayout) this.findViewById(R.id.image_pager_view_save_loading_layout);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader is a process-wide singleton, so stopping it affects any other user of
		// ImageLoader.getInstance().
		this.imageLoader.stop();
	}
	
}
