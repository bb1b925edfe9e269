/*
 * Shows the user's point balance and a list of point entries. initView wires the title bar and
 * then calls initData, which first shows the balance stored under "jf" in the "user" preferences
 * and then fetches jfgz.php. On success Gson parses the reply into jifen and a new MyPointAdapter
 * is attached, which reads each row's name and value from jifen's data list. When the request
 * fails or is cancelled, the stored balance stays on screen and no adapter is set, so the list
 * shows nothing.
 */
package cn.misaza.sxgd.activity;

import Bean.JiFen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eventbus.Event;
import eventbus.MainEvent_ExitApp;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import widget.Title;

@ContentView(R.layout.activity_mypoints)
public class MyPointsActivity extends BaseActivity{
	@ViewInject(R.id.main_top)
	private Title main_top;
	private static final String TAG = "MyPointsActivity";
	@ViewInject(R.id.textview_points)
	private TextView mypoint;
	@ViewInject(R.id.mypoint)
	private ListView myPoint;
	private int jfs;
	private JiFen jifen;
	private MyPointAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().getmBus().register(this);
		initView();
	}
	private void initData() {
		
		jifen=new JiFen();
		SharedPreferences sp = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
		// A missing entry defaults to "0"; a stored value that is not an integer makes
		// Integer.valueOf throw NumberFormatException.
		String jf=sp.getString("jf","0");
		jfs=Integer.valueOf(jf);
		mypoint.setText(""+jfs);
		final String  url  = "jfgz.php";
		RequestParams params = new RequestParams("https://api.app-backend.example/api/"+url);
		params.setHeader("User-Agent", "sxgd");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				Log.e("result", result);
				// Dates in the reply are parsed with the yyyy-MM-dd HH:mm:ss pattern.
				Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				jifen =gson.fromJson(result,JiFen.class);
				// The adapter is created only after jifen holds parsed data, so it never reads the
				// empty JiFen made at the start of initData.
				adapter=new MyPointAdapter();
				myPoint.setAdapter(adapter);
			}
		});
	}
	@Override
	public void onDestroy(){
		App.getInstance().getmBus().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		
		main_top.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyPointsActivity.this.finish();
				
			}
		});
		
		main_top.setRightOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Subscribe
    public void onEventMainThread(Event event) {
		if(event == null){return;}
		if (event instanceof MainEvent_ExitApp) {
			finish();
		}
    }

	class MyPointAdapter extends BaseAdapter{

		@Override
		public int getCount() {

			// Reads jifen on each call, so the row count follows the list produced by the last
			// parse.
			return jifen.getData().size();
		}

		@Override
		public Object getItem(int position) {
			return jifen.getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row from the ListView is reused and only new rows are inflated; both text
			// views are set again every time, so no old values remain.
			if(convertView == null){
				convertView=View.inflate(MyPointsActivity.this,R.layout.point_item,null);
			}
			TextView pointname=convertView.findViewById(R.id.piont_name);
			TextView pointnumber=convertView.findViewById(R.id.piont_number);
			pointname.setText(jifen.getData().get(position).getName());
			pointnumber.setText(jifen.getData().get(position).getJf());
			return convertView;
		}
	}
}
