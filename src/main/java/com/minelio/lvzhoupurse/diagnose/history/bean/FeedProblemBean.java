/*
 * Holds one feeding-problem record as three nested Serializable classes: the outer bean keeps an
 * image URL and a list of questions, and each question keeps its own list of answers. Data flows
 * in through the fields, either by the setters or by Gson-style field mapping, with the nested
 * `@SerializedName` renaming one key. Next to the data, the question carries an `mExpanded` flag
 * and each answer carries `selected` and `visibilityLines` flags. All three flags start false and
 * are changed only through their own accessors. Each `toString` calls down into the next level, so
 * one call prints the whole tree.
 */
package com.minelio.lvzhoupurse.diagnose.history.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 喂养问题
 */

public class FeedProblemBean implements Serializable {

    /**
     * Null until it is set or filled from parsed data.
     */
    private String imgUrlView;
    /**
     * The getter hands back this same list instance rather than a copy, so adding or removing
     * questions through it changes this bean.
     */
    private List<QuesArrayBean> quesArray;

    public String getImgUrlView() {
        return imgUrlView;
    }

    public void setImgUrlView(String imgUrlView) {
        this.imgUrlView = imgUrlView;
    }

    public List<QuesArrayBean> getQuesArray() {
        return quesArray;
    }

    public void setQuesArray(List<QuesArrayBean> quesArray) {
        this.quesArray = quesArray;
    }

    /**
     * The list part uses each `QuesArrayBean.toString`, which in turn prints its answers, so the
     * output covers every level; a null list prints as "null".
     */
    @Override
    public String toString() {
        return "FeedProblemBean{" +
                "imgUrlView='" + imgUrlView + '\'' +
                ", quesArray=" + quesArray +
                '}';
    }

    /**
     * Static nested, so a question can be built, parsed or serialized without any enclosing
     * `FeedProblemBean` instance.
     */
    public static class QuesArrayBean implements Serializable {

            private int id;
            private String name;
            private String content;
            private String unit;
        /**
         * The annotation maps the key "answers" to this field, so the field can be renamed without
         * breaking parsing. The accessors `getChildItemList` and `setProjectItems` match neither
         * name, and field-based mapping ignores them.
         */
        @SerializedName("answers")
        private List<AnswersBean> projectItems;
            /**
             * Public and not transient, so both Gson and Java serialization carry it along with
             * the question data.
             */
            public boolean mExpanded = false;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            /**
             * Returns the answers list itself, the same instance that is held in `projectItems`.
             */
            public List<AnswersBean> getChildItemList() {
                return projectItems;
            }

            public void setProjectItems(List<AnswersBean> projectItems) {
                this.projectItems = projectItems;
            }

            public boolean isExpanded() {
                return mExpanded;
            }

            public void setExpanded(boolean expanded) {
                mExpanded = expanded;
            }

            /**
             * Prints the answers under the label "projectItems", not "answers".
             */
            @Override
            public String toString() {
                return "QuesArrayBean{" +
                        "id=" + id +
                        ", name='" + name + '\'' +
                        ", content='" + content + '\'' +
                        ", unit='" + unit + '\'' +
                        ", projectItems=" + projectItems +
                        '}';
            }

            /**
             * One answer to a question, stored in that question's `projectItems` list.
             */
            public static class AnswersBean implements Serializable {

                private int id;
                private int glareQuestionId;
                private String content;
                /**
                 * `startValue` holds only whole numbers, while `endValue` below is a double, so
                 * the two bounds do not share a range.
                 */
                private int startValue;
                private double endValue;
                private String imgurl200;
                private String imgurl300;
                /**
                 * Typed as `Object`, so any value shape is kept as given. For Java serialization
                 * the runtime value here and in `imgurl500` must itself be `Serializable`, or
                 * writing throws `NotSerializableException`.
                 */
                private Object imgurl400;
                private Object imgurl500;
                private int sort;
                private boolean visibilityLines;

                public boolean isVisibilityLines() {
                    return visibilityLines;
                }

                public void setVisibilityLines(boolean visibilityLines) {
                    this.visibilityLines = visibilityLines;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                /**
                 * Declared after its accessors; field order has no effect in Java. The explicit
                 * false matches the default.
                 */
                private boolean selected = false;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getGlareQuestionId() {
                    return glareQuestionId;
                }

                public void setGlareQuestionId(int glareQuestionId) {
                    this.glareQuestionId = glareQuestionId;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public int getStartValue() {
                    return startValue;
                }

                public void setStartValue(int startValue) {
                    this.startValue = startValue;
                }

                public double getEndValue() {
                    return endValue;
                }

                public void setEndValue(double endValue) {
                    this.endValue = endValue;
                }

                public String getImgurl200() {
                    return imgurl200;
                }

                public void setImgurl200(String imgurl200) {
                    this.imgurl200 = imgurl200;
                }

                public String getImgurl300() {
                    return imgurl300;
                }

                public void setImgurl300(String imgurl300) {
                    this.imgurl300 = imgurl300;
                }

                public Object getImgurl400() {
                    return imgurl400;
                }

                public void setImgurl400(Object imgurl400) {
                    this.imgurl400 = imgurl400;
                }

                public Object getImgurl500() {
                    return imgurl500;
                }

                public void setImgurl500(Object imgurl500) {
                    this.imgurl500 = imgurl500;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                /**
                 * Prints every field, including both flags, so two answers with equal data but
                 * different flag states print differently.
                 */
                @Override
                public String toString() {
                    return "AnswersBean{" +
                            "id=" + id +
                            ", glareQuestionId=" + glareQuestionId +
                            ", content='" + content + '\'' +
                            ", startValue=" + startValue +
                            ", endValue=" + endValue +
                            ", imgurl200='" + imgurl200 + '\'' +
                            ", imgurl300='" + imgurl300 + '\'' +
                            ", imgurl400=" + imgurl400 +
                            ", imgurl500=" + imgurl500 +
                            ", sort=" + sort +
                            ", visibilityLines=" + visibilityLines +
                            ", selected=" + selected +
                            '}';
                }
            }
        }
    }
