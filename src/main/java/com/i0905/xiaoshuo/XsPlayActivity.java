/*
 * Plays audio items one at a time from a list of ids passed by the caller. onCreate reads the
 * extras, sets up a MediaPlayer that starts as soon as it is prepared, wires the pause, previous
 * and next buttons, and loads the starting id. Each load fetches the item's JSON, shows its title
 * and hands its audio url to play, which resets the shared player and prepares it asynchronously.
 * Previous and next move position through songIdList and load that id. The player is released in
 * onDestroy.
 */
package com.i0905.xiaoshuo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.i0905.xiaoshuo.data.XsPlayData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the item given by the "id" extra from the list named by "type", and steps through that
 * list's ids ("songIdList") from "position".
 */
public class XsPlayActivity extends Activity {
    private MediaPlayer mediaPlayer;
    private TextView titleView;
    private Button pauseBtn;
    private String type;
    /**
     * Ids in list order; position is the index of the item now loaded.
     */
    private ArrayList<Integer> songIdList;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xs_play);
        titleView = findViewById(R.id.play_title);
        pauseBtn = findViewById(R.id.play_pause);
        type = getIntent().getStringExtra("type");
        songIdList = getIntent().getIntegerArrayListExtra("songIdList");
        // The caller passes position as a string, so it is parsed here; a missing or non-numeric
        // extra makes parseInt throw.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        mediaPlayer = new MediaPlayer();
        // Playback starts only when prepareAsync finishes, not inside play itself.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button toggles between the two states; its label names the action the next
                // tap will take.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pauseBtn.setText(R.string.play);
                } else {
                    mediaPlayer.start();
                    pauseBtn.setText(R.string.pause);
                }
            }
        });
        findViewById(R.id.play_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step(-1, "已经是第一首了");
            }
        });
        findViewById(R.id.play_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step(1, "已经是最后一首了");
            }
        });
        loadSong(getIntent().getStringExtra("id"));
    }

    private void step(int offset, String endMessage) {
        // For example, with ids [21, 22, 23] at position 2, next gives target 3, which is out of
        // range. Only the toast is shown, and position stays 2.
        int target = position + offset;
        if (target < 0 || target >= songIdList.size()) {
            Toast.makeText(this, endMessage, Toast.LENGTH_SHORT).show();
        } else {
            position = target;
            loadSong(String.valueOf(songIdList.get(position)));
        }
    }

    private void loadSong(String id) {
        // Year list items come from the xiaoshuo server, the nianjian and other items from the novel server.
        String url = "xiaoshuo".equals(type) ? "http://api.example/api/xiaoshuo/play/id/" + id
                : "http://novel-server.example/api/" + type + "/play/id/" + id;
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        XsPlayData xsPlayData = new Gson().fromJson(response.body(), XsPlayData.class);
                        // Null data means the server knew no item for this id. Its msg is shown
                        // instead, and the player keeps whatever it had.
                        if (xsPlayData.getData() == null) {
                            Toast.makeText(XsPlayActivity.this, xsPlayData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            titleView.setText(xsPlayData.getData().getTitle());
                            play(xsPlayData.getData().getUrl());
                        }
                    }
                });
    }

    private void play(String url) {
        try {
            // reset returns the player to idle, so a new data source can be set even while another
            // item is playing or preparing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            pauseBtn.setText(R.string.pause);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
