package cn.alnora.sso.mvvm.view.activity;

import cn.alnora.router.component.RouterAnno;

/**
 * Hosts one named SSO page (route sso/fragment_container; see SsoPageNavigator). A class of its own
 * so that the login page, SSOLoginActivity, can be brought back over the pages above it.
 */
@RouterAnno(path = "fragment_container")
public class SSOPageActivity extends SSOLoginActivity {
}
