/*
 * Lists the user's frequent transfer contacts in a paged, pull-to-refresh list and opens the
 * transfer screen for a tapped contact. initData reads the user id from preferences, configures
 * the list, starts loading page 1 and attaches a ContactsAdapter that shares the contactsList
 * object, so every page loadPage appends shows up after notifyDataSetChanged. pageNo is the shared
 * cursor: nextPage advances it, reload resets it to 1 after emptying the list, and a failed
 * request rolls it back. The first load and each refresh open a new loading dialog, which the next
 * response or error dismisses.
 */
package com.minelio.lvzhoupurse.myset.contacts;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.bean.ContactsBean;
import com.minelio.lvzhoupurse.myset.bean.ContactsResultList;
import com.minelio.lvzhoupurse.myset.contacts.adapter.ContactsAdapter;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.minelio.lvzhoupurse.wallet.accounts.TransferAccountsActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ContactsActivity extends BaseActivity {
    private TextView mTitle;
    private RelativeLayout mBack;


    private RelativeLayout emptyView;

    private XRecyclerView recyclerView;
    private ContactsAdapter adapter;
    /**
     * The adapter holds this same list object, so it has to be changed in place (clear/addAll)
     * rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<ContactsResultList> contactsList = new ArrayList<>();
    private ContactsBean contactsBean; //常用联系人对象
    /**
     * Page most recently requested, starting at 1; load-more increments it before the request and
     * a failed page rolls it back.
     */
    private int pageNo = 1;
    private LoadingDialog loadingDialog;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.myset_contacts;
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.title_name);
        mBack = (RelativeLayout) findViewById(R.id.back);

        emptyView = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.contacts_recycleView);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitle.setText("常用联系人");
        // The user id is read from the "lzb" preferences file and sent with every page request.
        userId = new PrefsHelper(this, "lzb").getString("userId");

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 布局管理
        recyclerView.setPullRefreshEnabled(true); //开启下拉刷新
        recyclerView.setLoadingMoreEnabled(true); //开启上拉加载更多
        recyclerView.setRefreshProgressStyle(22); //刷新风格
        recyclerView.setLoadingMoreProgressStyle(7); //加载风格
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // 请求数据
        showLoading();
        // The request completes asynchronously, so the adapter created just below is already in
        // place when parseResponse calls notifyDataSetChanged.
        loadPage(pageNo);

        // 列表数据显示
        adapter = new ContactsAdapter(this, contactsList);
        adapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ContactsActivity.this, TransferAccountsActivity.class);
                // The contact's account is handed to the transfer screen as "codeContent";
                // position indexes contactsList directly because the adapter renders that same
                // list.
                intent.putExtra("codeContent", contactsList.get(position).getContactBaobeiAccuont());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);


        // 下拉刷新、上拉加载
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoading();
                // reload empties the list and starts again at page 1; refreshComplete runs right
                // after, so the pull header closes while the loading dialog covers the wait.
                reload();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested after a one-second delay, and loadMoreComplete ends
                // the footer's loading state without waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextPage();
                        recyclerView.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    /**
     * 加载页面
     *
     * @param pageNo 页码
     */
    private void loadPage(final int pageNo) {
        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> sign = null;
        try {
            //参数验签
            params = new HashMap<>();
            // Each value is encoded with ParamEncoder before signing, and RequestSigner turns the
            // encoded map into the request headers; the page size is fixed at 15.
            params.put("userId", ParamEncoder.encode(userId));
            params.put("pageNo", ParamEncoder.encode(String.valueOf(pageNo)));
            params.put("pageSize", ParamEncoder.encode(String.valueOf(15)));
            sign = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //构建访问接口
        PostFormBuilder post = OkHttpUtils.post()
                .url("https://api.wallet.example/pay/baobei/getBaobeiContacts");

        post.headers(sign);
        post.params(params);

        post.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed page is rolled back only if it is above 1 and still current: if page 3
                // fails while pageNo is 3, pageNo becomes 2 so the next load-more asks for 3
                // again, but if a refresh has since reset pageNo to 1 it is left alone.
                if (pageNo > 1 && ContactsActivity.this.pageNo == pageNo) {
                    ContactsActivity.this.pageNo = pageNo - 1;
                }
                loadingDialog.dismiss();
                ToastUtil.show(ContactsActivity.this, "请求超时，请重新请求！");
            }

            public void parseResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("TAG", "当前用户常用联系人   " + response);
                    contactsBean = gson.fromJson(response, ContactsBean.class);
                    // Status "200" with an empty page ends paging with a "no more" footer, and a
                    // non-empty page is appended to the existing rows. Status "300" also ends
                    // paging; any other status changes nothing on screen.
                    if (contactsBean.getStatus().equals("200")) {  // 请求成功
                        if (contactsBean.getResult().getResultList().size() == 0) {
                            recyclerView.setFootViewText("拼命加载中", "已经全部");
                            recyclerView.setNoMore(true);
                        } else {
                            contactsList.addAll(contactsBean.getResult().getResultList());
                            adapter.notifyDataSetChanged();
                        }

                    } else if (contactsBean.getStatus().equals("300")) {

                        recyclerView.setFootViewText("拼命加载中", "已经全部");
                        recyclerView.setNoMore(true);

                    }
                } catch (Exception e) {
                    // A parse failure, or a missing status or result that makes a call on null
                    // throw, lands here and is reported with a toast instead of crashing.
                    e.printStackTrace();
                    ToastUtil.show(ContactsActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    /**
     * 加载下一页
     */
    private void nextPage() {
        // The shared cursor is advanced first, so loadPage and its error handler both see the new
        // page number.
        pageNo++;
        loadPage(pageNo);
    }

    /**
     * 刷新数据
     */
    private void reload() {
        // The list is cleared in place and the adapter told at once, so old rows disappear before
        // page 1 is fetched.
        if (contactsList != null) {
            contactsList.clear();
        }
        pageNo = 1;
        adapter.notifyDataSetChanged();
        loadPage(pageNo);
    }

    /**
     * 设置显示进度条
     */
    private void showLoading() {
        // Each call replaces the dialog reference; callbacks dismiss whichever dialog the field
        // holds when they run.
        loadingDialog = new LoadingDialog(ContactsActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
