/*
 * Serializable contract for a feed entry: a unique id, one of the TYPE_ codes below as its type, a
 * content descriptor and its actions.
 */
package com.sromku.common.feed;

import java.io.Serializable;
import java.util.List;

public interface Item extends Serializable {

    int TYPE_FACT = 1;
    int TYPE_VIDEO = 2;
    int TYPE_GALLERY = 3;
    int TYPE_WEEK_INFO = 4;
    int TYPE_DAILY_TIP = 5;
    int TYPE_RAITING = 6;
    int TYPE_CHANNELS_PROMOTION = 7;
    int TYPE_ARTICLE = 8;
    int TYPE_WEIGHT = 9;
    int TYPE_QUIZ = 10;
    int TYPE_QUIZZES_PROMOTION = 11;

    String getUniqueId();

    int getType();

    ContentDescriptor getContentDescriptor();

    List<Action> getActions();
}
