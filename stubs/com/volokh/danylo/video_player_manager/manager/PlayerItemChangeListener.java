// Stand-in for VideoPlayerManager 0.2 (com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener):
// told which item now owns the player.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener {
    void onPlayerItemChanged(MetaData currentItemMetaData);
}
