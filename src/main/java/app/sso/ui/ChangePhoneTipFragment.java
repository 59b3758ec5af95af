/*
 * Shows the change-phone screen in one of two modes, chosen by the phone number in the fragment
 * arguments. With no number it shows a tip and a Next button that opens the verify_account page.
 * With a number it shows the new number, and both the button and back navigation finish login with
 * the stored ticket. A three-column grid of client app logos comes from a process-wide static
 * cache when one exists. Otherwise the view model loads the logos, and the observer fills the
 * shared list, stores it in the cache and shows it.
 */
package app.sso.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.alnora.appboot.commonsdk.entity.intent.SSOUIConfig;
import cn.alnora.appboot.commonsdk.http.glide.GlideImageConfig;
import cn.alnora.lib_common.utils.FastClickUtil;
import cn.alnora.basicres.adapter.baserecycler.CommonRecyclerAdapter;
import cn.alnora.basicres.adapter.baserecycler.BaseViewHolder;
import cn.alnora.basicres.view.CommonOverScrollRecyclerView;
import cn.alnora.basicres.view.StatusLayout;
import cn.alnora.sso.mvvm.model.entity.ClientInfo;
import cn.alnora.sso.mvvm.view.activity.SSOLoginActivity;
import cn.alnora.sso.mvvm.viewmodel.SSOInfoUpdateViewModel;

import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import app.sso.R;
import image.loader.ImageLoader;

import java.util.ArrayList;

public class ChangePhoneTipFragment extends BaseTitleFragment<SSOInfoUpdateViewModel> implements StatusLayout.StatusCallback {
    private static final String TAG = ChangePhoneTipFragment.class.getSimpleName();


    /**
     * Null or empty selects tip mode; any other value selects done mode, both for the button and
     * for goBack.
     */
    private String phoneNumber;

    private TextView titleView;
    private Button nextButton;
    private View tipLayout;
    private TextView tipContentView;
    private FrameLayout loadLayout;
    private CommonOverScrollRecyclerView logoRecyclerView;
    private StatusLayout loadingView;
    private ArrayList<ClientInfo.LogoInfo> logoList = new ArrayList<>();
    /**
     * Static, so the logos outlive this fragment, and later instances in the same process skip the
     * load; null means nothing is cached yet.
     */
    private static ArrayList<ClientInfo.LogoInfo> cachedLogoInfos;
    private CommonRecyclerAdapter<ClientInfo.LogoInfo> logoAdapter;
    private View doneTipLayout;

    private SSOUIConfig uiConfig;



    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new ChangePhoneTipFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ArrayList<ClientInfo.LogoInfo> getCachedLogoInfos() {
        return cachedLogoInfos;
    }

    private void initViews(View rootView) {
        // The status view is created with this fragment as its callback, so its retry action
        // reaches reloadNew and its loaded view comes from createLoadedView.
        loadingView = new StatusLayout(getActivity(), this);
        tipLayout = rootView.findViewById(R.id.ll_change_phone_tip);
        nextButton = rootView.findViewById(R.id.bt_next);
        titleView = rootView.findViewById(R.id.tv_title);
        tipContentView = rootView.findViewById(R.id.tv_tip_content);
        loadLayout = rootView.findViewById(R.id.fl_load);
        loadLayout.addView(loadingView);
        doneTipLayout = rootView.findViewById(R.id.ll_change_phone_tip_done);
        // This second lookup replaces the earlier one, so the new-number text is written into the
        // done layout's text view.
        tipContentView = rootView.findViewById(R.id.tv_phone_tip_done);

        nextButton.setOnClickListener(view -> {
            // Taps repeated too quickly on this button are ignored, keyed by the button id.
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.bt_next))){
                return;
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                SSOLoginActivity.successResult(getActivity(), TicketStore.getTicketInfo());
            } else {
                Bundle bundle = new Bundle();
                // Hands the integer 6 and the current UI config on to the verify_account page
                // under the shared extra keys.
                bundle.putSerializable("extra_data_1", 6);
                bundle.putSerializable("extra_data_2", uiConfig);
                SsoPageNavigator.start(getActivity(),"verify_account",bundle);
            }
        });
        if (TextUtils.isEmpty(phoneNumber)) {
            nextButton.setText(getString(R.string.comm_boot_next));
            tipLayout.setVisibility(View.VISIBLE);
            doneTipLayout.setVisibility(View.GONE);
        } else {
            nextButton.setText(getString(R.string.sso_change_phone_done_know));
            tipContentView.setText(String.format(getString(R.string.sso_change_phone_new_tip),"+86 " +phoneNumber));
            tipLayout.setVisibility(View.GONE);
            doneTipLayout.setVisibility(View.VISIBLE);
        }

        logoRecyclerView = rootView.findViewById(R.id.rv_logo);
        // Three columns, so seven logos fill rows of 3, 3 and 1.
        logoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // The adapter holds the logoList reference itself, so changes to that list appear only
        // after notifyDataSetChanged.
        logoAdapter = new CommonRecyclerAdapter<ClientInfo.LogoInfo>(getContext(), R.layout.sso_item_logo_tip, logoList) {
            @Override
            protected void convert(BaseViewHolder holder, ClientInfo.LogoInfo logoInfo, int position) {
                ImageView logoView = holder.getView(R.id.iv_app_logo);
                holder.setText(R.id.tv_app_name, logoInfo.appName);
                // The default cover serves both as placeholder and as the image shown when loading
                // fails.
                ImageLoader.getInstance().loadImage(ChangePhoneTipFragment.this.getActivity(), GlideImageConfig.builder().url(logoInfo.imageUrl).placeholder(R.drawable.comm_boot_img_logo_default_cover).errorPic(R.drawable.comm_boot_img_logo_default_cover).imageView(logoView).build());
            }
        };
        logoRecyclerView.setAdapter(logoAdapter);
    }

    /**
     * Appends rather than replaces, and ignores null.
     */
    public static void cacheLogoInfos(ArrayList<ClientInfo.LogoInfo> logoInfos) {
        if (logoInfos == null) {
            return;
        }
        if (cachedLogoInfos == null) {
            cachedLogoInfos = new ArrayList<>();
        }
        // addAll copies the elements, so clearing logoList later leaves the cache intact; each
        // repeated call adds the logos again.
        cachedLogoInfos.addAll(logoInfos);
    }

    private void showLogoList() {
        // Hides the loading frame and refreshes the grid from logoList, which the caller must fill
        // first.
        loadLayout.setVisibility(View.GONE);
        loadingView.applyStatus(StatusLayout.Status.SUCCEED);
        logoAdapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sso_fragment_change_phone_tip, null);
        initViews(rootView);
        // A non-null cache is used as is, even when empty, and no request is made.
        ArrayList<ClientInfo.LogoInfo> logoInfos = getCachedLogoInfos();
        if (logoInfos == null) {
            viewModel.loadClientInfo();
        } else {
            logoList.addAll(logoInfos);
            showLogoList();
        }
        return rootView;
    }

    @Override
    protected void onViewsBound(Bundle savedInstanceState, View contentView) {
        super.onViewsBound(savedInstanceState, contentView);
        Bundle pageBundle = getArguments();
        setCenterTitle(getString(R.string.sso_change_phone_title));

        if (pageBundle != null) {
            // extra_data_1 holds the phone number as a String and extra_data_2 holds the
            // SSOUIConfig; with no arguments both stay null, which means tip mode.
            phoneNumber = pageBundle.getString("extra_data_1");
            uiConfig = (SSOUIConfig) pageBundle.getSerializable("extra_data_2");
        }

        viewModel.getClientInfo().observe(this, resource -> {
            // status 2 delivers the loaded client info
            if (resource.type == 2 && resource.data != null) {
                ClientInfo info = (ClientInfo) resource.data;
                // A successful response with no client entries shows the empty status rather than
                // an empty grid.
                if (info.clientInfos == null || info.clientInfos.size() == 0) {
                    loadingView.applyStatus(StatusLayout.Status.EMPTY);
                } else {
                    // Clearing first keeps a reload from adding the logos on top of the earlier
                    // ones.
                    logoList.clear();
                    logoList.addAll(info.clientInfos);
                    ChangePhoneTipFragment.cacheLogoInfos(logoList);
                    showLogoList();
                }
            } else {
                // Any other type, or type 2 with null data, shows the error status, whose retry
                // calls reloadNew.
                loadingView.applyStatus(StatusLayout.Status.ERROR);
            }
        });
    }

    @Override
    protected SSOInfoUpdateViewModel createViewModel() {
        return new ViewModelProvider(this).get(SSOInfoUpdateViewModel.class);
    }

    @Override
    public View createLoadedView() {
        // The status layout's loaded view is a blank TextView; the logo grid lives in the
        // fragment's own layout.
        return new TextView(getContext());
    }

    @Override
    public void reloadNew() {
        // Retry from the status view sends the same request again; the observer set up in
        // onViewsBound handles the result.
        viewModel.loadClientInfo();
    }

    @Override
    public void goBack() {
        // In done mode back navigation finishes login like the button does, instead of returning
        // to the previous page.
        if (!TextUtils.isEmpty(phoneNumber)) {
            SSOLoginActivity.successResult(getActivity(), TicketStore.getTicketInfo());
        } else {
            super.goBack();
        }
    }
}
