/*
 * The items list holds the question types that QuestionTypeAdapter displays, one per row.
 */
package com.dallavan.hcn.pub.model.my;

import java.util.List;
import java.io.Serializable;

// Feedback question type dictionary.
public class QuestionTypeVo implements Serializable {

    public List<QuestionTypeItemsVo> items;
}
