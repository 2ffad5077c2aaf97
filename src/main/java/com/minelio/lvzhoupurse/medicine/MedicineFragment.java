/*
 * Shows a menu screen and sends taps on its six entries to their activities, where the hospital,
 * drugstore and examination entries first need both location permissions. For those three entries,
 * onClick records the tapped screen in pendingTarget and asks filterUngrantedPermissions which
 * permissions to request. It then either starts the screen at once or issues one request with code
 * 0. onRequestPermissionsResult reads pendingTarget to open the remembered screen when every
 * result is granted, or shows a dialog that can lead to this app's system settings page. All three
 * gated entries share request code 0, so pendingTarget is the only thing that tells their results
 * apart.
 */
package com.minelio.lvzhoupurse.medicine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseFragment;

import java.util.ArrayList;

public class MedicineFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout backButton;
	private TextView titleText;
	private RelativeLayout planLayout;
	private RelativeLayout shopLayout;
	private RelativeLayout hospitalLayout;
	private RelativeLayout networkLayout;
	private RelativeLayout drugstoreLayout;
	private RelativeLayout examinationButton;

	private boolean permissionGranted = true;
	/**
	 * These three values are only stored in pendingTarget to name the screen to open after a
	 * grant; the permission request itself always uses code 0.
	 */
	private final int drugstoreRequestCode = 1003;
	private final int examinationRequestCode = 1002;
	private final int hospitalRequestCode = 1001;
	// Screen to open once the location permissions have been granted
	private int pendingTarget;
	/**
	 * Holds the result of the latest filterUngrantedPermissions call and is overwritten on each
	 * gated tap.
	 */
	private ArrayList<String> missingPermissions;
	/**
	 * A gated screen opens directly only when neither of these two permissions is reported
	 * missing.
	 */
	protected String[] locationPermissions ={
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
	};

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home_medicine, null);
		return view;
	}

	@Override
	protected void initView(View view) {
		backButton = (RelativeLayout)view.findViewById(R.id.back);
		titleText = (TextView)view.findViewById(R.id.title_name);
		planLayout = (RelativeLayout)view.findViewById(R.id.medicine_plan);
		shopLayout = (RelativeLayout)view.findViewById(R.id.medicine_shop);
		hospitalLayout = (RelativeLayout)view.findViewById(R.id.medicine_hospital);
		networkLayout = (RelativeLayout)view.findViewById(R.id.medicine_network);
		drugstoreLayout = (RelativeLayout)view.findViewById(R.id.medicine_drugstore);
		examinationButton = (RelativeLayout)view.findViewById(R.id.medicine_examination);

		backButton.setOnClickListener(this);
		planLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		hospitalLayout.setOnClickListener(this);
		networkLayout.setOnClickListener(this);
		drugstoreLayout.setOnClickListener(this);
		examinationButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleText.setText("医保");
		backButton.setVisibility(View.GONE);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.medicine_plan:
				startActivity(new Intent(getActivity(), MedicinePlanPoolActivity.class));
				break;
			case R.id.medicine_shop:
				startActivity(new Intent(getActivity(), MedicineShopActivity.class));
				break;
			case R.id.medicine_hospital:

				// pendingTarget must be set before the request, because the result callback only
				// sees code 0 and uses this field to pick the screen.
				pendingTarget = hospitalRequestCode;
				missingPermissions = filterUngrantedPermissions(locationPermissions);
				// filterUngrantedPermissions always returns a list; an empty one means there is
				// nothing to ask for, so the screen opens at once.
				if (missingPermissions != null && !missingPermissions.isEmpty()) {
					// The presized toArray turns the list into the String[] the request takes; for
					// example, if only fine location is missing, just that one permission is
					// requested.
					ActivityCompat.requestPermissions(getActivity(), missingPermissions.toArray(new String[missingPermissions.size()]), 0);
				} else {
					startActivity(new Intent(getActivity(), MedicineHospitalActivity.class));
				}
				break;
			case R.id.medicine_network:
				startActivity(new Intent(getActivity(), MedicineNetworkActivity.class));
				break;
			case R.id.medicine_drugstore:
				pendingTarget = drugstoreRequestCode;
				missingPermissions = filterUngrantedPermissions(locationPermissions);
				if (missingPermissions != null && !missingPermissions.isEmpty()) {
					ActivityCompat.requestPermissions(getActivity(), missingPermissions.toArray(new String[missingPermissions.size()]), 0);
				} else {
					startActivity(new Intent(getActivity(), MedicineDrugstoreActivity.class));
				}
				break;
			case R.id.medicine_examination:
				pendingTarget = examinationRequestCode;
				missingPermissions = filterUngrantedPermissions(locationPermissions);
				if (missingPermissions != null && !missingPermissions.isEmpty()) {
					ActivityCompat.requestPermissions(getActivity(), missingPermissions.toArray(new String[missingPermissions.size()]), 0);
				} else {
					startActivity(new Intent(getActivity(), MedicineExaminationActivity.class));
				}
				break;
		}
	}
	/**
	 * Lists each permission that is either not granted or for which the platform says a rationale
	 * should be shown. For example, coarse granted with no rationale and fine denied gives
	 * [ACCESS_FINE_LOCATION]. It never returns null.
	 */
	private ArrayList<String> filterUngrantedPermissions(String[] permissions) {
		ArrayList<String> ungrantedPermissions = new ArrayList<>();
		for (String perm : permissions) {
			if ((ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED)
					|| (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm))) {

				ungrantedPermissions.add(perm);
			}
		}
		return ungrantedPermissions;
	}
	/**
	 * Returns true only if every result is PERMISSION_GRANTED. An empty array counts as not
	 * granted.
	 */
	private boolean allGranted(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return grantResults.length > 0;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 0 is handled, which matches every request made from onClick; any other code is
		// ignored here.
		if (requestCode == 0) {
			// Any denial, or an empty result array, shows the settings dialog instead of opening a
			// screen.
			if (!allGranted(grantResults)) {
				showPermissionDialog();
				permissionGranted = false;
			} else {
				// pendingTarget still holds the last gated tap; if it matches none of the three
				// codes, as with its initial 0, nothing opens.
				if (pendingTarget == examinationRequestCode) {
					startActivity(new Intent(getActivity(), MedicineExaminationActivity.class));
				} else if (pendingTarget == drugstoreRequestCode) {
					startActivity(new Intent(getActivity(), MedicineDrugstoreActivity.class));
				} else if (pendingTarget == hospitalRequestCode) {
					startActivity(new Intent(getActivity(), MedicineHospitalActivity.class));
				}
			}
		}
	}
	/**
	 * The dialog cannot be cancelled by tapping outside it, so the user must pick either the
	 * settings button, which leaves for the app-details page, or the negative button, which only
	 * closes it.
	 */
	private void showPermissionDialog() {
		new AlertDialog.Builder(getActivity()).setMessage("当前应用缺少定位权限。\n请点击 设置-权限管理-打开所需权限。")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						openAppSettings();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setTitle("提示").setCancelable(false).show();
	}
	/**
	 * Builds a package: URI from this app's package name so the settings screen opens on this
	 * app's own details page; getActivity() here requires the fragment to be attached.
	 */
	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse("package:" + getActivity().getPackageName());
		intent.setData(uri);
		startActivity(intent);
	}
}
