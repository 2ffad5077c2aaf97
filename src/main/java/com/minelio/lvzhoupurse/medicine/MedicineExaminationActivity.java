/*
 * Shows a paged list of medical examination entries near the device, fetched from a remote
 * endpoint, with keyword search, pull-to-refresh and load-more, and lets the user open a route to
 * an entry in an external map app. Control starts in initView, which shows a loading dialog and
 * builds the location client, and initData, which sets up the list and starts locating. A
 * successful fix stores the coordinates and city code, stops locating and starts a thread that
 * maps the city code to an id from the cityCode.json asset, then requests page 1. Every request
 * sends the position, city id, keyword and page number, and each response appends to medicineList,
 * the list behind the adapter. onResume checks location services and permissions, and a denied
 * permission clears locationEnabled, which turns off keyword search.
 */
package com.minelio.lvzhoupurse.medicine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.medicine.adapter.ExaminationAdapter;
import com.minelio.lvzhoupurse.medicine.bean.CityCodeBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicineExaminationResult;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * 医学体检
 */
public class MedicineExaminationActivity extends BaseActivity {

	private TextView titleView, recordView;  //标题栏元素
	private RelativeLayout backLayout, noDataLayout;  //返回键、无数据布局
	private LinearLayout searchLayout;  //搜索布局
	private EditText searchEdit;  //输入框

	private RelativeLayout catalogLayout, explainLayout;   //目录、说明

	private XRecyclerView recyclerView;  //列表
	private MedicineExaminationResult result;
	private ExaminationAdapter adapter;
	/**
	 * Passed to every adapter created here, and each clear or append is followed by
	 * notifyDataSetChanged so the rows match it.
	 */
	private List<MedicineExaminationResult.ResultBean.MedicineExamination> medicineList = new ArrayList<>();
	/**
	 * One-based number of the last page requested; loadNextPage raises it before the request and
	 * onError can lower it again.
	 */
	private int currentPage = 1;
	/**
	 * Keyword sent as the "name" parameter; stays empty until a search and is reset to empty by
	 * pull-to-refresh.
	 */
	private String searchName = "";

	private AMapLocationClient locationClient = null;  //定位服务类
	private AMapLocationClientOption locationOption = null;
	/**
	 * Both coordinates stay 0 until the first successful fix, and startNavigation treats 0 and 0
	 * as having no position.
	 */
	private double longitude;  //经纬度
	private double latitude;
	private String street;
	/**
	 * cityCode comes from the location result, and cityId is looked up from the asset; cityId
	 * stays empty when no entry matches, and that empty value is what gets sent as the cityCode
	 * parameter.
	 */
	private String city = "", cityId = "", cityCode = "";  //城市、城市代码
	private ArrayList<CityCodeBean> cityCodes;  //所有城市代码集合
	private LoadingDialog loadingDialog;

	protected String[] permissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
	};
	/**
	 * Starts true, is set true again on each successful fix, and becomes false only when a
	 * permission result is not fully granted; it gates the search action and the permission
	 * request in onResume.
	 */
	private boolean locationEnabled = true;  //定位功能是否开启
	private String placeholder = "";

	@Override
	protected int getLayoutId() {
		return R.layout.medicine_hospital_commodity;
	}

	/**
	 * Only builds the location client here; locating is started in initData, whose startLocation
	 * call uses the client created by initLocation.
	 */
	@Override
	protected void initView() {
		titleView = findViewById(R.id.title_name);
		backLayout = findViewById(R.id.back);
		noDataLayout = findViewById(R.id.noData);
		searchLayout = findViewById(R.id.title_search);
		recordView = findViewById(R.id.title_record);
		searchEdit = findViewById(R.id.title_search_name);

		catalogLayout = findViewById(R.id.hospital_catalog);
		explainLayout = findViewById(R.id.hospital_explain);

		recyclerView = findViewById(R.id.hospital_commodity_intelligence_recycleView);

		backLayout.setOnClickListener(this);
		catalogLayout.setOnClickListener(this);
		explainLayout.setOnClickListener(this);
		showLoading();  //显示加载弹窗

		initLocation();  //定位
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		titleView.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
		recordView.setVisibility(View.VISIBLE);
		searchEdit.setHint("请输入医检名称");
		// Acts only on the keyboard's search action; any other action falls through to return
		// false.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 先隐藏键盘
					InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(MedicineExaminationActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					//按关键字重新搜索
					if (locationEnabled) {
						searchName = searchEdit.getText().toString();
						if (medicineList != null) {
							medicineList.clear();
						}
						currentPage = 1;
						recyclerView.setNoMore(false);
						showLoading();
						loadExaminations(currentPage);
						// A fresh adapter is bound to the cleared list while the request is in
						// flight, so the rows stay empty until the response appends the new page.
						adapter = new ExaminationAdapter(MedicineExaminationActivity.this, medicineList);
						recyclerView.setAdapter(adapter);

						// The listener must be registered again because it belongs to the adapter
						// just replaced.
						adapter.setOnItemClickListener(new ExaminationAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int position) {
								// The destination is the tapped entry's own coordinates, turned
								// into strings for startNavigation.
								double latitude = medicineList.get(position).getLatitude();
								double longitude = medicineList.get(position).getLongitude();
								String name = medicineList.get(position).getName();
								startNavigation(Double.toString(latitude), Double.toString(longitude), name);
							}
						});
					}
				}
				return false;
			}
		});

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		recyclerView.setPullRefreshEnabled(true);
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setRefreshProgressStyle(22);
		recyclerView.setLoadingMoreProgressStyle(7);
		recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);  //自定义箭头图片

		startLocation();  //开启定位

		adapter = new ExaminationAdapter(this, medicineList);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setOnItemClickListener(new ExaminationAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				double latitude = medicineList.get(position).getLatitude();
				double longitude = medicineList.get(position).getLongitude();
				String name = medicineList.get(position).getName();
				startNavigation(Double.toString(latitude), Double.toString(longitude), name);
			}
		});

		//设置无数据时显示的布局
		recyclerView.setEmptyView(noDataLayout);
		//设置刷新、加载更多监听事件
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			// refreshComplete runs right after the request is sent, so the pull arrow hides before
			// data arrives and the loading dialog covers the wait.
			@Override
			public void onRefresh() {  //下拉刷新
				showLoading();  //显示弹窗
				refreshList();  //刷新列表数据
				recyclerView.refreshComplete();
			}

			@Override
			public void onLoadMore() {  //上拉加载更多
				showLoading();
				// Waits 1000 ms before asking for the next page, then ends the load-more footer at
				// once while the request is still in flight.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						loadNextPage();  //上拉加载
						recyclerView.loadMoreComplete();
					}
				}, 1000);
			}
		});
	}

	/**
	 * Runs on every resume, so coming back from the settings screen checks again; the check
	 * applies only on API 23 or later with a target of 23 or later.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int targetSdkVersion = getApplicationInfo().targetSdkVersion;
			if (targetSdkVersion >= Build.VERSION_CODES.M) {
				// With neither the GPS nor the network provider on, a dialog is shown instead of
				// asking for permissions.
				if (!isLocationEnabled(this)) {  //定位服务未开启
					showLocationServiceDialog();
				} else {
					if (locationEnabled) {
						requestPermissions(permissions);
					}
				}
			}
		}
	}

	@Override
	public void onMyClick(View view) {
		switch (view.getId()) {
			case R.id.back:  //返回键
				finish();
				return;
			case R.id.hospital_catalog:  //目录
				startActivity(new Intent(this, MedicineHospitalCatalogActivity.class));
				return;
			case R.id.hospital_explain:  //说明
				startActivity(new Intent(this, MedicineHospitalExplainActivity.class));
				return;
		}
	}

	/**
	 * Builds the parameters from the current coordinates, cityId, keyword and page number at a
	 * fixed page size of 15, turns them into signed headers and posts them. The result is handled
	 * in the callback below, which appends to medicineList instead of returning anything.
	 */
	private void loadExaminations(int pageNo) {
		final Gson gson = new Gson();
		Map<String, String> headers = null;
		Map<String, String> params = null;
		try {
			params = new HashMap<>();
			params.put("longitude", Double.toString(longitude));
			params.put("latitude", Double.toString(latitude));
			params.put("cityCode", cityId);  //城市编号
			params.put("name", searchName);  //搜索关键字
			params.put("pageNo", String.valueOf(pageNo));
			params.put("pageSize", String.valueOf(15));
			Logger.log("TAG", "searchs   " + searchName);
			Logger.log("TAG", "pageNo   " + String.valueOf(pageNo));
			Logger.log("TAG", "pageSize   " + String.valueOf(15));
			Logger.log("TAG", "cityCode   " + cityId);
			headers = RequestSigner.sign(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpUtils.post().url("https://api.wallet.example/union/getPhysicalList").headers(headers).params(params)
				.build().execute(new StringCallback() {
			@Override
			public void onResponse(String body, int id) {
				// Closes whichever loading dialog showLoading created last.
				loadingDialog.dismiss();
				try {
					Logger.log("TAG", "示例医院列表   " + body);
					result = gson.fromJson(body, MedicineExaminationResult.class);
					// The status is compared as the string "200"; any other value shows the server
					// message and leaves the list unchanged.
					if (result.getStatus().equals("200")) {
						// A non-null total page count means the response holds a page of entries
						// to append.
						if (result.getResult().getTotalPage() != null) {
							medicineList.addAll(result.getResult().getList());
							adapter.notifyDataSetChanged();  //刷新列表数据

							// On the last page the footer is set to no more only when the list
							// holds more than 7 items. For example, with totalPage "3", pageNo 3
							// and 40 items it is set, while page 1 of 1 with 5 items leaves the
							// footer as it was.
							if (pageNo >= Integer.valueOf(result.getResult().getTotalPage())) {
								if (medicineList.size() > 7) {
									recyclerView.setFootViewText("拼命加载中", "加载完成");
									recyclerView.setNoMore(true);
								}
							}
						} else {
							// A missing page count marks the end of the data on later pages, while
							// on page 1 it empties the list so the empty view shows.
							if (pageNo > 1) {
								recyclerView.setFootViewText("拼命加载中", "加载完成");
								recyclerView.setNoMore(true);
							} else {
								if (medicineList != null) {
									medicineList.clear();
								}
								adapter.notifyDataSetChanged();  //刷新列表数据
							}
						}

					} else {
						ToastUtil.show(MedicineExaminationActivity.this, result.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(MedicineExaminationActivity.this,
							"数据请求异常，请稍后再试！");
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				loadingDialog.dismiss();
				// Rolls the counter back only when it still points at the failed page, so the next
				// load-more asks for that page again. For example, if page 3 fails then
				// currentPage goes back to 2 and the next pull requests 3. Page 1 is never rolled
				// back.
				if (pageNo > 1 && currentPage == pageNo) {
					currentPage = pageNo - 1;
				}
				ToastUtil.show(MedicineExaminationActivity.this, "数据请求异常，请稍后再试！");
			}
		});
	}

	private void loadNextPage() {
		/*load new data*/
		currentPage++;
		loadExaminations(currentPage);
	}

	/*刷新列表*/
	private void refreshList() {
		if (medicineList != null) {
			medicineList.clear();
		}
		currentPage = 1;
		searchName = "";
		searchEdit.setText("");
		adapter.notifyDataSetChanged();
		loadExaminations(currentPage);
	}

	//初始化定位服务
	private void initLocation() {
		locationClient = new AMapLocationClient(this.getApplicationContext());  //初始化定位
		locationOption = createLocationOption();
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
	}

	//定位服务回调信息
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (aMapLocation != null) {
				StringBuffer sb = new StringBuffer();
				if (aMapLocation.getErrorCode() == 0) {  //定位成功回调信息，设置相关消息
					city = aMapLocation.getCity();
					cityCode = aMapLocation.getCityCode();
					latitude = aMapLocation.getLatitude();
					longitude = aMapLocation.getLongitude();
					street = aMapLocation.getStreet();
					Logger.log("定位成功     " + cityCode + "   " + city);  //获取当前定位城市以及城市代码

					locationEnabled = true;  //成功，停止定位服务
					stopLocation();

					recordView.setText(city);  //设置相关搜索信息
					// Reading and scanning the asset runs on a new thread, and that thread also
					// sends the first list request.
					new Thread(cityLoader).start();
				} else {
					//定位失败
					Logger.log("定位失败，错误码  " + aMapLocation.getErrorCode() + "");
					startLocation();
				}
			}
		}
	};

	Runnable cityLoader = new Runnable() {
		@Override
		public void run() {
			loadCityCodes();  //从文件中读取数据，并与当前城市对比，找出当前城市编号
		}
	};

	/**
	 * Joins the asset's lines without line breaks, which leaves the JSON text valid. If reading
	 * fails, the text is partial or empty, the parsed list is short or empty, cityId keeps its
	 * earlier value and the request is still sent.
	 */
	private void loadCityCodes() {
		StringBuilder builder = new StringBuilder();
		AssetManager am = getAssets();
		try (BufferedReader rd = new BufferedReader(new InputStreamReader(am.open("cityCode.json")))) {
			String line;
			while ((line = rd.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		cityCodes = parseCityCodes(builder.toString());

		// Linear scan that takes the id of the first entry whose code equals the located city
		// code.
		for (int i = 0; i < cityCodes.size(); i++) {
			if (cityCode.equals(cityCodes.get(i).getCitycode())) {
				cityId = cityCodes.get(i).getId();
				break;
			}
		}
		loadExaminations(currentPage);
	}

	/**
	 * Converts each array element with Gson one at a time. A parse failure, or a null from
	 * optJSONObject for an element that is not an object, stops the loop, and the entries already
	 * parsed are returned.
	 */
	public ArrayList<CityCodeBean> parseCityCodes(String body) {
		ArrayList<CityCodeBean> cityCodes = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(body);
			Gson gs = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				String str = jsonArray.optJSONObject(i).toString();
				CityCodeBean code = gs.fromJson(str, CityCodeBean.class);
				cityCodes.add(code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityCodes;
	}

	/**
	 * Calls the activity's requestPermissions(String[], int) by reflection with request code 0,
	 * the code that onRequestPermissionsResult checks. Only the permissions reported as denied are
	 * requested, and any error is swallowed.
	 */
	private void requestPermissions(String... permissions) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int targetSdkVersion = getApplicationInfo().targetSdkVersion;
				if (targetSdkVersion >= Build.VERSION_CODES.M) {
					List<String> permissionsList = getDeniedPermissions(permissions);
					if (permissionsList != null && permissionsList.size() > 0) {
						String[] deniedPermissions = permissionsList.toArray(new String[permissionsList.size()]);
						//通过反射调用系统的权限申请方法
						Method requestMethod = getClass().getMethod("requestPermissions", String[].class, int.class);
						requestMethod.invoke(this, deniedPermissions, 0);
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Counts location as on when either the GPS provider or the network provider is enabled.
	 */
	public static boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gpsEnabled || networkEnabled;
	}

	/*获取权限集中被拒绝的权限*/
	private List<String> getDeniedPermissions(String[] permissions) {
		List<String> needRequestPermissionList = new ArrayList<>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int targetSdkVersion = getApplicationInfo().targetSdkVersion;
			if (targetSdkVersion >= Build.VERSION_CODES.M) {
				try {
					for (String perm : permissions) {
						Method checkSelfMethod = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
						Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
						if ((Integer) checkSelfMethod.invoke(this, new Object[]{perm}) != PackageManager.PERMISSION_GRANTED ||
								(Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, new Object[]{perm})) {
							needRequestPermissionList.add(perm);
						}
					}
				} catch (Throwable e) {
				}
			}
		}
		return needRequestPermissionList;
	}

	/*检测是否所有的权限都已经授权*/
	private boolean allGranted(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 0, the code sent by requestPermissions, is handled here.
		if (requestCode == 0) {
			if (!allGranted(grantResults)) {
				//若没有获取相应权限，提示并结束当前操作
				showPermissionDeniedDialog();
				locationEnabled = false;
			}
		}
	}

	/**
	 * Confirm opens this app's settings page, and cancel closes the activity.
	 */
	private void showPermissionDeniedDialog() {
		new ConfirmDialog(this, R.style.dialog, "当前应用缺少定位权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onClick(Dialog dialog, boolean result) {
				if (result) {
					dialog.dismiss();
					openAppSettings();
				} else {
					dialog.dismiss();
					finish();
				}
			}
		}).setTitle("提示").setConfirmText("设置").setCancelText("取消").show();
	}

	/*显示开启定位服务弹窗*/
	private void showLocationServiceDialog() {
		// Confirm opens the location settings, and cancel closes the activity.
		new ConfirmDialog(this, R.style.dialog, "当前应用缺少定位服务。\n\n请到\"设置\"中打开定位服务。", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onClick(Dialog dialog, boolean result) {
				if (result) {
					dialog.dismiss();
					openLocationSettings();
				} else {
					dialog.dismiss();
					finish();
				}
			}
		}).setTitle("提示").setConfirmText("设置").setCancelText("取消").show();
	}

	/*应用系统设置*/
	private void openAppSettings() {
		// Tries this app's details page first and falls back to the general settings screen when
		// no activity handles it.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	//定位服务设置
	private void openLocationSettings() {
		// Falls back to the general settings screen if the location settings screen cannot be
		// opened.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/*开始定位*/
	private void startLocation() {
		// The option is applied again before every start, including the retries after a failed
		// fix.
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();  //开启定位服务
	}

	/*停止定位*/
	private void stopLocation() {
		locationClient.stopLocation();  //暂停定位服务
	}

	private void releaseLocation() {
		// The null check makes a second call do nothing, since the first call clears the client.
		if (locationClient != null) {
			locationClient.onDestroy();  //销毁定位客户端
			locationClient = null;
			locationOption = null;
		}
	}

	/*创建定位客户端参数*/
	private AMapLocationClientOption createLocationOption() {
		// 初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

		//高精度定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		// 不优先使用gps定位
		mLocationOption.setGpsFirst(false);

		// 网络访问超时时间
		mLocationOption.setHttpTimeOut(30000);

		// 设置定位间隔时间，单位毫秒
		mLocationOption.setInterval(2000);

		//设置是否返回地址信息
		mLocationOption.setNeedAddress(true);

		//设置只定位一次
		mLocationOption.setOnceLocation(true);

		// With once-location set, each startLocation call yields a single result, which is why the
		// listener restarts locating after a failure.
		mLocationOption.setOnceLocationLatest(false);

		//设置定位请求协议为HTTPS
		mLocationOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);

		// 设置是否开启传感器
		mLocationOption.setSensorEnable(false);

		// 设置是否开启Wi-Fi扫描
		mLocationOption.setWifiScan(true);

		//关闭定位缓存
		mLocationOption.setLocationCacheEnable(false);

		//逆地理信息语言
		mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);  //设置默认
		return mLocationOption;
	}

	private boolean isAppInstalled(String packagename) {
		// An app counts as installed when the package manager knows its package.
		try {
			getPackageManager().getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void startNavigation(String latitude, String longitude, String name) {
		// The zero check is on this activity's own position fields, the route's start point, so
		// tapping an entry before the first fix shows the failure toast.
		if (latitude == null || longitude == null || (this.latitude == 0 && this.longitude == 0)) {
			ToastUtil.show(this, "获取导航信息失败");
		} else {
			//判断是否安装高德地图
			if (isAppInstalled("com.autonavi.minimap")) {
				// The route opens only after the user confirms, and cancel just closes the dialog.
				new ConfirmDialog(this, R.style.dialog, "是否开启高德导航？", new ConfirmDialog.ConfirmListener() {
					@Override
					public void onClick(Dialog dialog, boolean result) {
						if (result) {
							openAmapRoute(latitude, longitude, name);  //调用高德地图
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}
				}).setTitle("提示").show();
			} else {
				ToastUtil.show(this, "没有安装高德地图客户端");
			}
		}
	}

	/*调用高德地图*/
	private void openAmapRoute(String latitude, String longitude, String name) {
		// The start is the device position with the street name, and the end is the entry's
		// coordinates, parsed back from the strings, and its name; Uri.encode escapes the two
		// names for the query string. A string that is not a number makes Double.valueOf throw
		// here.
		StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?sid=")
				.append("&slat=").append(this.latitude)
				.append("&slon=").append(this.longitude)
				.append("&sname=").append(Uri.encode(street))
				.append("&dlat=").append(Double.valueOf(latitude))
				.append("&dlon=").append(Double.valueOf(longitude))
				.append("&dname=").append(Uri.encode(name))
				.append("&dev=").append(0)
				.append("&t=").append(0);
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
		// Limiting the intent to that package means only the installed map app is asked to handle
		// the route.
		intent.setPackage("com.autonavi.minimap");
		startActivity(intent);
	}

	//显示加载中弹窗
	private void showLoading() {
		// Each call closes the previous dialog and creates a new one, and the field keeps the
		// latest, which the request callbacks dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the location client when the activity is destroyed.
		releaseLocation(); //销毁定位客户端
	}

	@Override
	protected void initOther() {

	}
}
