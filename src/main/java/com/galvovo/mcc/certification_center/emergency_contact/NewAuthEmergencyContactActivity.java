package com.galvovo.mcc.certification_center.emergency_contact;

/**
 * 新版认证流程（NewPersonalDetailActivity保存个人信息后）的紧急联系人，表单和接口与AuthEmergencyContactActivity相同
 */
public class NewAuthEmergencyContactActivity extends AuthEmergencyContactActivity {
}
