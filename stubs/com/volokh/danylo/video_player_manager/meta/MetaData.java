// Stand-in for VideoPlayerManager 0.2 (com.volokh.danylo.video_player_manager.meta.MetaData): what
// identifies the list item a video plays for.
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
