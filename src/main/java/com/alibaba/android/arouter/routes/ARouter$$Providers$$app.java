package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mitalia.classx.account.AccessTokenServiceImpl;
import java.util.Map;

/** Written by hand in the shape arouter-compiler 1.5.2 generates (kapt does not run here). */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // key: the name of the IProvider sub-interface the class implements
        providers.put("com.mitalia.classx.framework.provider.AccessTokenService", RouteMeta.build(RouteType.PROVIDER,
                AccessTokenServiceImpl.class, "/account/accessToken", "account", null, -1, -2147483648));
    }
}
