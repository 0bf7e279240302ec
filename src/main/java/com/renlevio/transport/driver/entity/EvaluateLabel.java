/*
 * Describes one evaluation item: its code, weight, value, grade-to-status mapping and selectable
 * labels, plus public fields that hold the user's current score and selections. The Parcel
 * constructor and writeToParcel carry only the six descriptive fields, so the selection state is
 * lost when an instance is parceled. getStatusItemByGrade and getLabelByGrade look up the status
 * and label options for a chosen grade, and the add, remove and clear methods edit the selected
 * labels using LabelNameItem's value equality. The nested LabelNameItem and StatusNameItem types
 * are parceled as typed lists inside the outer object.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EvaluateLabel implements Parcelable {

    /**
     * Together with the two selection fields below, this is public UI state that is not written to
     * the Parcel, so it resets to zero or null after a round trip.
     */
    public int score; //注意 1 2分是差评

    public List<LabelNameItem> selectedLabelItem;
    public StatusNameItem selectedStatusItem;

    private String code;
    private List<StatusNameItem> statusName;
    private double weight;
    private int id;
    private List<LabelNameItem> labelName;
    private String value;

    /**
     * Reads the six descriptive fields in writeToParcel's order; the nested lists are rebuilt
     * through each item type's CREATOR.
     */
    public EvaluateLabel(Parcel source) {
        code = source.readString();
        statusName = source.createTypedArrayList(StatusNameItem.CREATOR);
        weight = source.readDouble();
        id = source.readInt();
        labelName = source.createTypedArrayList(LabelNameItem.CREATOR);
        value = source.readString();
    }

    /**
     * Creates the selection list on first use and skips an item already present. Because
     * LabelNameItem compares by group, name and code, two separately parsed items with equal
     * values count as duplicates.
     */
    public void addLabelItem(LabelNameItem labelNameItem){
        if (selectedLabelItem == null) {
            selectedLabelItem = new ArrayList<>();
        }

        if (!selectedLabelItem.contains(labelNameItem)) {
            selectedLabelItem.add(labelNameItem);
        }
    }

    /**
     * Removes the first equal item by value; it does nothing if no list exists yet or if no item
     * matches.
     */
    public void removeLabelItem(LabelNameItem labelNameItem){
        if (selectedLabelItem != null) {
            selectedLabelItem.remove(labelNameItem);
        }
    }

    public void clearSelectedLabelItem(){
        if (selectedLabelItem != null) {
            selectedLabelItem.clear();
        }
    }

    /**
     * Linear search that returns the first status whose evaluateValue equals the grade; it returns
     * null when statusName is null or nothing matches, so callers must check for null.
     */
    public StatusNameItem getStatusItemByGrade(int grade){
        for (int i = 0; statusName != null && i < statusName.size(); i++) {
            if (statusName.get(i).evaluateValue == grade) {
                return statusName.get(i);
            }
        }
        return null;
    }

    /**
     * Grades of 2 or below select labels in group -1 and all higher grades select group 0; labels
     * in any other group are never returned. For example, grade 1 returns the group -1 labels and
     * grade 5 returns the group 0 labels. The result is a new list, empty rather than null when
     * labelName is null or has no match.
     */
    public List<LabelNameItem> getLabelByGrade(int grade){
        boolean isWrong = grade <= 2;
        int labelGroup = isWrong ? -1 : 0;
        List<LabelNameItem> nameItems = new ArrayList<>();
        for (int i = 0; labelName != null && i < labelName.size(); i++) {
            LabelNameItem labelNameItem = labelName.get(i);
            if (labelNameItem.getLabelGroup() == labelGroup) {
                nameItems.add(labelNameItem);
            }
        }
        return nameItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeTypedList(statusName);
        dest.writeDouble(weight);
        dest.writeInt(id);
        dest.writeTypedList(labelName);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EvaluateLabel> CREATOR = new Creator<EvaluateLabel>() {
        @Override
        public EvaluateLabel createFromParcel(Parcel source) {
            return new EvaluateLabel(source);
        }

        @Override
        public EvaluateLabel[] newArray(int size) {
            return new EvaluateLabel[size];
        }
    };

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public List<LabelNameItem> getLabelName() {
        return labelName;
    }

    public List<StatusNameItem> getStatusName() {
        return statusName;
    }

    public String getValue() {
        return value;
    }

    public double getWeight() {
        return weight;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabelName(List<LabelNameItem> labelName) {
        this.labelName = labelName;
    }

    public void setStatusName(List<StatusNameItem> statusName) {
        this.statusName = statusName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * A selectable label, parceled as group, name and code in that order.
     */
    public static class LabelNameItem implements Parcelable {
        private int labelGroup;
        private String labelName;
        private String labelCode;

        public LabelNameItem(Parcel source) {
            labelGroup = source.readInt();
            labelName = source.readString();
            labelCode = source.readString();
        }

        /**
         * Value equality over group, name and code, with null-safe comparison of the two strings;
         * this is what addLabelItem's contains check and removeLabelItem rely on.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LabelNameItem)) {
                return false;
            }
            LabelNameItem target = (LabelNameItem) obj;
            return this.getLabelGroup() == target.getLabelGroup()
                && Objects.equals(this.getLabelName(), target.getLabelName())
                && Objects.equals(this.getLabelCode(), target.getLabelCode());
        }

        /**
         * Hashes the same three fields equals compares, so equal items also hash equally in
         * hash-based collections.
         */
        @Override
        public int hashCode() {
            return Objects.hash(getLabelGroup(), getLabelName(), getLabelCode());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(labelGroup);
            dest.writeString(labelName);
            dest.writeString(labelCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LabelNameItem> CREATOR = new Creator<LabelNameItem>() {
            @Override
            public LabelNameItem createFromParcel(Parcel source) {
                return new LabelNameItem(source);
            }

            @Override
            public LabelNameItem[] newArray(int size) {
                return new LabelNameItem[size];
            }
        };

        public String getLabelCode() {
            return labelCode;
        }

        public int getLabelGroup() {
            return labelGroup;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelCode(String labelCode) {
            this.labelCode = labelCode;
        }

        public void setLabelGroup(int labelGroup) {
            this.labelGroup = labelGroup;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }

    /**
     * A grade option; it does not override equals, so two instances are equal only when they are
     * the same object.
     */
    public static class StatusNameItem implements Parcelable {
        private String evaluateCode;
        private String evaluateName;
        private int evaluateValue;

        /**
         * Reads name before code, which differs from the field declaration order but matches
         * writeToParcel; the stream order is the one that must stay in sync.
         */
        public StatusNameItem(Parcel source) {
            evaluateName = source.readString();
            evaluateCode = source.readString();
            evaluateValue = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(evaluateName);
            dest.writeString(evaluateCode);
            dest.writeInt(evaluateValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StatusNameItem> CREATOR = new Creator<StatusNameItem>() {
            @Override
            public StatusNameItem createFromParcel(Parcel source) {
                return new StatusNameItem(source);
            }

            @Override
            public StatusNameItem[] newArray(int size) {
                return new StatusNameItem[size];
            }
        };

        public String getEvaluateCode() {
            return evaluateCode;
        }

        public String getEvaluateName() {
            return evaluateName;
        }

        public int getEvaluateValue() {
            return evaluateValue;
        }

        public void setEvaluateCode(String evaluateCode) {
            this.evaluateCode = evaluateCode;
        }

        public void setEvaluateName(String evaluateName) {
            this.evaluateName = evaluateName;
        }

        public void setEvaluateValue(int evaluateValue) {
            this.evaluateValue = evaluateValue;
        }
    }
}
