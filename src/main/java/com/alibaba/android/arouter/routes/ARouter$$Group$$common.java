package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorvoto.xyaiclass.web.ClassXWebBrowserActivity;
import java.util.HashMap;
import java.util.Map;

/** Written by hand in the shape arouter-compiler 1.5.2 generates (kapt does not run here). */
public class ARouter$$Group$$common implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // paramsType: the @Autowired fields of the target (8 = TypeKind.STRING.ordinal())
        atlas.put("/common/web/browser", RouteMeta.build(RouteType.ACTIVITY, ClassXWebBrowserActivity.class,
                "/common/web/browser", "common", new HashMap<String, Integer>() {{ put("url", 8); }}, -1, -2147483648));
    }
}
