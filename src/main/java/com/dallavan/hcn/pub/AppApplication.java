package com.dallavan.hcn.pub;

import android.text.TextUtils;

import com.app.tanklib.AppContext;
import com.dallavan.hcn.pub.model.ModuleVo;
import com.dallavan.hcn.pub.model.PropertiesVo;
import com.dallavan.hcn.pub.model.my.FamilyVo;
import com.dallavan.hcn.pub.model.my.UserInfoVo;

import java.util.List;

// The app's application class: the signed-in session a sign-in outside this code leaves.
public class AppApplication extends AppContext {

    public static UserInfoVo userInfoVo;
    public static Object loginUserVo;
    public static PropertiesVo propertiesVo;
    public static String phone;
    public static boolean isArea;
    public static FamilyVo selectFamilyVo;
    public static List<ModuleVo> moduleVoList;

    public static int getWidthPixels() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when the signed-in user has a name, sex, birth date and certificate number.
     */
    public static boolean hasCompleteInfo() {
        UserInfoVo u = userInfoVo;
        return u != null && !TextUtils.isEmpty(u.personName) && !TextUtils.isEmpty(u.sex)
                && !TextUtils.isEmpty(u.dob) && u.certificate != null
                && !TextUtils.isEmpty(u.certificate.certificateNo);
    }
}
