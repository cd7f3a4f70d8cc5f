package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.tool.StringUtils;

/**
 * A home-feed card whose data FindDataNewResponse.parseFindData keeps as JSON (types 1, 3, 8):
 * the card reads its fields by name, directly or under the object named by nested(); a tap opens
 * the card's url.
 */
abstract class FindCardProvider extends BaseItemProvider<FindDataNewResponse.FindDataType, BaseViewHolder> {

    /** The member holding the card's fields, or null when they sit at the top. */
    protected String nested() {
        return null;
    }

    protected String text(FindDataNewResponse.FindDataType item, String name) {
        if (!(item.getData() instanceof JsonElement) || !((JsonElement) item.getData()).isJsonObject()) {
            return "";
        }
        JsonObject o = ((JsonElement) item.getData()).getAsJsonObject();
        if (nested() != null && o.has(nested()) && o.get(nested()).isJsonObject()) {
            o = o.getAsJsonObject(nested());
        }
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    @Override
    public void onClick(BaseViewHolder helper, FindDataNewResponse.FindDataType item, int position) {
        String url = text(item, "url");
        if (!StringUtils.isEmpty(url)) {
            StockNavigator.openUrl(url, text(item, "title"));
        }
    }
}
