/*
 * Shows a row of tabs along the top, built from the ActionItems of a ZIDInfo passed as "zidinfo"
 * or, when that is absent, an MItem passed as "mitem". Each tab's intent comes from
 * ActionHandle.GetIntent. Most are started through the local activity manager with their window
 * embedded in container, while intents carrying one exact flag value are launched as ordinary
 * activities. DefaultIndex holds the selected tab: SwitchActivity sets it and refreshes the
 * adapter, which highlights that position. The login string is restored from preferences when it
 * is empty.
 */
package cn.ralrotra.client1170203;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrotra.client1170203.api.Func;
import cn.ralrotra.client1170203.api.ImageDownloaderTask;
import cn.ralrotra.client1170203.api.Model;
import cn.ralrotra.client1170203.api.URLParam;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

import java.util.ArrayList;

public class ContentActivityGroup extends ActivityGroup {
	Model.ZIDInfo item;
	Model.MItem mitem;
	public LinearLayout container;
	int CurrentTabIndex = 0;
	int ZID = 0;
	private ImageTextAdapter topImgAdapter; 
    TextView title;
    private GridView gvTopBar;
    int itemwidth = 60;
    private ImageDownloaderTask imageDownload;
    int DefaultIndex = 0;
    @Override
    public void onCreate(Bundle extras) {
      super.onCreate(extras);
      if(getString(R.string.AnalyticsType).equals("2"))
  			MobileProbe.onCreate(this);
      MyApplication.mApp.addActivity(this);
      // After a process restart the static login string is empty, so it is reloaded from what
      // ChangeUsernameActivity or the login flow saved.
      if(URLParam.LoginStr.equals("")){
	  	  SharedPreferences prefs = getSharedPreferences("login", 0);
	  	  URLParam.LoginStr = prefs.getString("loginstr", "");
	   }
 	  // item takes priority over mitem everywhere below. One of the two extras must be present, or
 	  // the first size() call fails.
 	  item = (Model.ZIDInfo) getIntent().getSerializableExtra("zidinfo");
 	 mitem = (Model.MItem) getIntent().getSerializableExtra("mitem");
	  setContentView(R.layout.contenttab);
      imageDownload = new ImageDownloaderTask(ContentActivityGroup.this);
	  
		gvTopBar = findViewById(R.id.TopBar);
		
       if(item !=null)
    	   gvTopBar.setNumColumns(item.ActionItems.size());
       else
    	   gvTopBar.setNumColumns(mitem.ActionItems.size());
      gvTopBar.setGravity(Gravity.CENTER);
       if(item!=null)
    	   itemwidth = this.getWindowManager().getDefaultDisplay().getWidth() / item.ActionItems.size();
       else
    	   itemwidth = this.getWindowManager().getDefaultDisplay().getWidth() / mitem.ActionItems.size();
        
        // Tab width comes from the screen's pixel width. At 320 or less it is 60. Up to 480 it is
        // (width - 40) / 4, so 480 gives 110 and 400 gives 90. Wider screens get 120. Nothing ends
        // up below 60.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels - 40;
        if(dm.widthPixels <= 320){
        	itemwidth = 60;
        }
        else if(dm.widthPixels <= 480){
        	itemwidth = screenWidth / 4;
        }
        else
        	itemwidth = 120;
        if(itemwidth < 60) itemwidth = 60;
      gvTopBar.setColumnWidth(itemwidth);

 	  container = findViewById(R.id.Container);
 	 
		   // The first action marked DefaultAction becomes the initial tab; if none is marked, tab
		   // 0 is used.
		   DefaultIndex = 0;
	       if(item!=null){
		       for(int i =0;i<item.ActionItems.size();i++){
		           	 if(item.ActionItems.get(i).DefaultAction){
		           		DefaultIndex = i;
		           		break;
		           	 }
		   		  }
	     	  topImgAdapter = new ImageTextAdapter(ContentActivityGroup.this,item.ActionItems,itemwidth,55,0);
 	  }
	  else{
	       for(int i =0;i<mitem.ActionItems.size();i++){
	           	 if(mitem.ActionItems.get(i).DefaultAction){
	           		DefaultIndex = i;
	           		break;
	           	 }
	   		  }
     	  topImgAdapter = new ImageTextAdapter(ContentActivityGroup.this,mitem.ActionItems,itemwidth,55,0);
	  }
		  

         gvTopBar.setAdapter(topImgAdapter);

	  SwitchActivity(DefaultIndex);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(getString(R.string.AnalyticsType).equals("1"))
        	NdAnalytics.onStartSession(this);
        else if(getString(R.string.AnalyticsType).equals("2"))
   			MobileProbe.onResume(this);
    }  
    @Override
	protected void onPause() {
        super.onPause();
        if(getString(R.string.AnalyticsType).equals("1"))
        	NdAnalytics.onStopSession(this);
        else if(getString(R.string.AnalyticsType).equals("2"))
   			MobileProbe.onPause(this);
    }   
    /**
     * Makes the tab at index the selected one and shows its content. Callers pass an index within
     * the current ActionItems list.
     */
    void SwitchActivity(int index)
    {
   	    	DefaultIndex = index;
    		Intent intent;
    		if(item!=null)
    			intent = ActionHandle.GetIntent(this,item.ActionItems.get(index),"");
    		else
    			intent = ActionHandle.GetIntent(this,mitem.ActionItems.get(index),"");
    		// Only an intent whose flags equal exactly this value is started as a separate
    		// activity. Any other intent is embedded below.
    		if(intent.getFlags() == 10239)
    		{
    			this.startActivity(intent);
    			
    		}
    		else
    		{
    			// Only one child window is shown at a time, so the previous tab's view is removed
    			// first.
    			container.removeAllViews();
    			intent.putExtra("innerGroup",true);
    			// The embedded activity receives the group's title: ZName for a ZIDInfo, Title for
    			// an MItem.
    			if(item!=null)
    				intent.putExtra("innerBasicTitle",item.ZName);
    			else
    				intent.putExtra("innerBasicTitle",mitem.Title);
    			// The id is built from the tab index, so each tab keys its own entry in the local
    			// activity manager.
    			Window window = getLocalActivityManager().startActivity("subActivity"+index, intent);
    			container.addView(window.getDecorView(),ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
   				// Redraws the tab row so the highlight moves to the new DefaultIndex.
   				topImgAdapter.notifyDataSetChanged();
    		}
   }
    /**
     * Supplies one icon-and-label cell per action and switches to that tab when a cell is clicked.
     */
    class ImageTextAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		ArrayList<Model.ActionItem> ActionItems;

		public ImageTextAdapter(Context context,ArrayList<Model.ActionItem> ActionItems,int ItemWidth,int IconRadius,int ItemBorder) {
			this.mContext = context;
			this.ActionItems = ActionItems;
			mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		}

		public int getCount() {
			return ActionItems.size();
		}

		/**
		 * Returns the position rather than the action item; callers here rely only on getView.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
		    Holder holder;
		    View view;

		    // A recycled view already carries its Holder in its tag, so the inflate and
		    // findViewById calls happen only for new cells.
		    if (convertView == null) {
		        holder = new Holder();

		        view = mInflater.inflate(R.layout.tabitem, null);
	            holder.tabicon = view.findViewById(R.id.tabicon);
	            holder.tabtext = view.findViewById(R.id.tabtext);
	           view.setTag(holder);
		    } else {
		        holder = (Holder) convertView.getTag();
		        view = convertView;
		    }
		           		    
	       // The icon is looked up by name from the action's ID: ActionID 5 looks for drawable
	       // "toolbar_5". A result of 0 means no such drawable, and toolbar_0 is used instead.
	       int iconid;
	       if(item!= null)
	    	   iconid = Func.getDrawableID(mContext,"toolbar_" + item.ActionItems.get(position).ActionID);
	       else
	    	   iconid = Func.getDrawableID(mContext,"toolbar_" + mitem.ActionItems.get(position).ActionID);
	       if(iconid == 0)
	    	   iconid = R.drawable.toolbar_0;
	       holder.tabicon.setImageResource(iconid);
	       // A non-empty IMG URL starts a download that replaces the local icon in the same
	       // ImageView.
	       if(!ActionItems.get(position).IMG.equals(""))
	    	   imageDownload.download(mContext,ActionItems.get(position).IMG 
	   					, holder.tabicon, R.drawable.icon, 0, 0, null,0);
	            holder.tabtext.setText(ActionItems.get(position).ActionName);
	            // Recycled cells are always recolored, so a cell that was once selected does not
	            // keep its highlight.
	            if(DefaultIndex == position)
		            view.setBackgroundColor(view.getResources().getColor(R.color.navitempressColor));
	            else
	            	view.setBackgroundColor(view.getResources().getColor(R.color.navitemunpressColor));

		    view.setClickable(true);
		    // The listener is set on every bind so it uses the cell's current position.
		    view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
			         SwitchActivity(position);
				}
		    });
		    return view;
		}		
		private class Holder {
		    ImageView tabicon;
		    TextView tabtext;
		}		
	}      
}
