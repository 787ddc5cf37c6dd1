/*
 * Real-name verification screen. It checks that the name and ID number are filled, shows the
 * progress dialog and sends both to the login service.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telsavan.core.CnListener;
import com.xd.result.ErrorMsg;

public class GARealNameFragment extends BaseFragment {

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(res.layout("xdcn_fragment_real_name"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        title.setText("实名认证");

        final EditText nameEdit = getUserEditText(view.findViewById(res.id("xdcn_nameView")));
        final EditText idEdit = getUserEditText(view.findViewById(res.id("xdcn_idView")));

        view.findViewById(res.id("xdcn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = nameEdit.getText().toString();
                String identityNum = idEdit.getText().toString();
                // || short-circuits, so an empty name is reported before the ID field is checked.
                if (!isFilled(realName, "请输入真实姓名") || !isFilled(identityNum, "请输入身份证号")) {
                    return;
                }
                loading.show();
                // identity takes the ID number first and the name second. Its CnListener has only
                // a failure case, which here closes the dialog and shows an alert.
                getLoginService().identity(identityNum, realName, new CnListener() {
                    @Override
                    public void onFail(ErrorMsg errorMsg) {
                        loading.dismiss();
                        showAlert("实名认证失败", errorMsg.getMsg(), errorMsg.getCode());
                    }
                });
            }
        });
    }
}
