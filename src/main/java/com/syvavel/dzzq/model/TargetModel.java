/*
 * A greenDAO entity for one note or target row. TargetModelDao binds and reads its fields in the
 * fixed column order of TARGET_MODEL.
 */
package com.syvavel.dzzq.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.UUID;

@Entity
public class TargetModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until insert, when TargetModelDao.updateKeyAfterInsert stores the new row id.
     */
    @Id(autoincrement = true)
    public Long id;
    // Every note gets an id of its own; rows read from the database overwrite it.
    public String targetId = UUID.randomUUID().toString();
    public String userId, title, name, content, date;
    public int iconIndex;
    public String iconPath;
    public int colorIndex, maxTime, curTime, totalCycle;
    public String startTime, endTime, endDate;
    public int totalDays;
    public String defaultId;
    /**
     * The int fields default to 0 and map to NOT NULL columns. The string fields may be null.
     */
    public int syncState, sort_index, mood, weather;

    public TargetModel() {
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getMood() { return mood; }
    public void setMood(int mood) { this.mood = mood; }
    public int getWeather() { return weather; }
    public void setWeather(int weather) { this.weather = weather; }
    public void setContent(String content) { this.content = content; }
}
