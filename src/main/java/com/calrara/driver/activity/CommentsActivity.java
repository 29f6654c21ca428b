/*
 * Shows the comments for one item, whose id comes from the launching intent under Contents.CODE,
 * and lets a logged-in user post a new one. afterViews stores that id in activityId and calls
 * connectUri, whose callback builds the adapter from the server's list. sendtext either calls
 * connectAddComments and hides the keyboard, or opens the logon screen when UserInfo.isLogon is
 * false. A successful post appends a locally built entry to the shared comment list and refills
 * the adapter from it. The text in seek_Et is read once when the request is sent and again when
 * the reply arrives.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.logon.LogonActivity_;
import com.calrara.driver.adapter.MyCommentsAdapter;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.ApiClient.ClientCallback;
import com.calrara.driver.entity.CommentsEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.rsp.QueryCommentRsp;
import com.calrara.driver.util.CommonLog;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.XListView;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.layout_comment)
public class CommentsActivity extends Activity{

	private XListView listView;
	private MyCommentsAdapter adapter;
	/**
	 * Backing list shared with the adapter; it stays null until the query returns a list or the
	 * first post succeeds.
	 */
	private ArrayList<CommentsEntity> comment;
	/**
	 * Read from the intent in afterViews and passed to both the query and the add request.
	 */
	private String activityId;
    
    @Click(R.id.top_view_iconrl)
    void baclClick(){
    	finish();
    }
    
    @Click
    void expression(){
    	//点击表情所作的处理
    }
    
    @Click
    void sendtext(){
    	if(UserInfo.isLogon){
			connectAddComments(activityId);
			// The keyboard is hidden right after the request is started, not after it succeeds, so
			// it hides whether or not the post goes through.
			keyboard();
		}else {
			Intent intent = new Intent(this,LogonActivity_.class);
			startActivity(intent);
		}
    	
    }
	
	@AfterViews
	void afterViews(){
		TextView personal_navigation_tv = (TextView)findViewById(R.id.personal_navigation_tv);
		personal_navigation_tv.setText("评论");
		CommonLog log = new CommonLog();
		log.i(UserInfo.getInstance().customer.customerId);
		listView = (XListView)findViewById(R.id.comment_view);
		// Paging and pull-to-refresh are turned off, so the whole list comes from the single query
		// in connectUri.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		Intent intent = getIntent();
		activityId = intent.getStringExtra(Contents.CODE);
		connectUri(activityId);
	}
	public void connectUri(String activityId){
		ApiClient.queryComment(new ClientCallback() {
			@Override
			public void onStart() {
				
			}
			@Override
			public void onSuccess(Object res) {
				QueryCommentRsp activityRsp = (QueryCommentRsp)res;
				comment = activityRsp.getComment();
				// When the reply has no list, adapter stays null and connectAddComments creates it
				// on the first successful post.
				if(comment != null){
					adapter = new MyCommentsAdapter(comment, CommentsActivity.this);
					listView.setAdapter(adapter);
				}
			}
			@Override
			public void onFailure(String errMsg) {
				
			}
		} ,CommentsActivity.this,activityId);
	}
	
	public void connectAddComments(String activityId){
		ApiClient.addComment(new ClientCallback() {
			@Override
			public void onStart() {
				
			}
			@Override
			public void onSuccess(Object Object) {
				// The field is read again when the reply arrives, and an entry is added only if it
				// still holds text and rspCode is "0".
				if(!seek_Et.getText().toString().equals("") && "0".equals(((JSONObject) Object).optString("rspCode"))){
					// The entry is built from the cached customer and the current time rather than
					// reloaded from the server; the final false is passed as given.
					CommentsEntity commentsentity = new CommentsEntity(UserInfo.getInstance().customer.userName, 
							UserInfo.getInstance().customer.customerId, 
							seek_Et.getText().toString(), 
							UserInfo.getInstance().customer.thumbnailPath, 
							Utils.dateToStringSend(new Date()), 
							false);
					// Covers the case where the first query returned no list, so later posts reuse
					// this list and adapter.
					if(adapter == null){
						comment = new ArrayList<CommentsEntity>();
						adapter = new MyCommentsAdapter(comment, CommentsActivity.this);
						listView.setAdapter(adapter);
					}
					comment.add(commentsentity);
					// Clears the adapter, refills it from comment and then redraws, so the new
					// entry shows at the end.
					adapter.clearList();
					adapter.updateList(comment);
					adapter.notifyDataSetChanged();
					// The field is cleared only after the entry has copied its text.
					seek_Et.setText("");
				}
				
			}
			
			@Override
			public void onFailure(String errMsg) {
				
			}
		} , activityId, seek_Et.getText().toString());
	}
	
	public void keyboard(){
		// Looks up the input method service through the field's context and hides the keyboard
		// only when that service reports itself active.
		InputMethodManager m = (InputMethodManager) seek_Et.getContext()    
        .getSystemService(Context.INPUT_METHOD_SERVICE);    
      
	    if (m.isActive()) {    
	        m.hideSoftInputFromWindow(seek_Et.getApplicationWindowToken(), 0);    
	    }    
	}
	
	@ViewById
	EditText seek_Et;
	@ViewById(R.id.top_view_iconrl)
	RelativeLayout backrl;
	
}
