/*
 * Sends requests of types 4, 7, 13, 15 and 17 to the main screen. Each branch starts MainActivity
 * with CLEAR_TOP and NEW_TASK. Types 4, 13, 15 and 17 then post a ChangeTabMainEvent on the
 * default EventBus naming the tab (Lend, RentLend, Disvocer, Account) and leave the current
 * activity open. Type 7 instead logs the user in first, posts no event and finishes the current
 * activity. Any other type does nothing.
 */
package com.galvovo.mcc.common.router.action.webview;

import android.content.Intent;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.events.ChangeTabMainEvent;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.ucenter.UserCenter;

import de.greenrobot.event.EventBus;

public class MainViewVRAction extends VRAction {
    static {
        VRActionSelecter.injectSupportTypes(MainViewVRAction.class, 4,7,13,15,17);
    }

    public MainViewVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        switch (type){
            case 4:gotoLendFragment();
                break;
            case 7:gotoIndex();
                break;
            case 13:gotoRepaymentFragment();
                break;
            case 15: gotoDiscover();
                break;
            case 17:gotoMyCenter();
                break;
        }
    }

    private void gotoLendFragment(){
        Intent intent = new Intent(request.getActivity(), MainActivity.class);
        // CLEAR_TOP removes activities stacked above an existing MainActivity in its task. Every
        // branch below repeats the same flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        request.startActivity(intent);
        // The tab is chosen by an event posted right after the start call, not by an intent extra.
        // Switching tabs therefore relies on a subscriber to ChangeTabMainEvent.
        EventBus.getDefault().post(new ChangeTabMainEvent( FragmentFactory.FragmentStatus.Lend));
    }

    private void gotoRepaymentFragment(){
        Intent intent = new Intent(request.getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        request.startActivity(intent);
        EventBus.getDefault().post(new ChangeTabMainEvent( FragmentFactory.FragmentStatus.RentLend));
    }

    private void gotoIndex(){
        // The login uses the user from the request data and runs before MainActivity starts. This
        // is the only branch that finishes the calling activity afterwards.
        UserCenter.instance().login4H5Loan(request.getActivity(),request.getData().getUser());
        Intent intent = new Intent(request.getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        request.startActivity(intent);
        request.getActivity().finish();
    }

    /**
     * 跳转到发现
     */
    private void gotoDiscover() {
        Intent intent = new Intent(request.getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        request.startActivity(intent);
        EventBus.getDefault().post(new ChangeTabMainEvent( FragmentFactory.FragmentStatus.Disvocer));
    }

    /**
     * 跳转到个人中心
     */
    private void gotoMyCenter(){
        Intent intent = new Intent(request.getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        request.startActivity(intent);
        EventBus.getDefault().post(new ChangeTabMainEvent( FragmentFactory.FragmentStatus.Account));
    }

}
