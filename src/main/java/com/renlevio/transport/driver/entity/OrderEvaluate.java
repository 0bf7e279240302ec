/*
 * Holds one evaluation: comment text, an overall float score, per-dimension entries, and images
 * and videos as comma-separated path strings. getFileList turns those two strings into a single
 * list of AttachFileBean entries, images first and then videos marked isVideo. It builds the list
 * on first call and returns the same list on every later call.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderEvaluate {

    private String comment;
    private String id;
    private String images;
    private float score;
    private String videos;
    private List<EvaluateDimensionsDTO> evaluateDimensions;
    /**
     * Null until getFileList first runs; afterwards it holds the cached list.
     */
    private List<AttachFileBean> fileList = null;

    /**
     * Builds the list only once; later calls to setImages or setVideos do not change it. Blank
     * pieces are skipped, so images "a.jpg,,b.jpg" with videos "c.mp4" gives three entries: two
     * images, then one video. Callers get the cached list itself, so changes they make to it show
     * up in later calls.
     */
    public List<AttachFileBean> getFileList() {
        if (fileList != null) {
            return fileList;
        }
        fileList = new ArrayList<>();
        if (!StringUtil.isEmpty(images)) {
            String[] imgs = images.split(",");
            for (String img : imgs) {
                if (!StringUtil.isEmpty(img)) {
                    AttachFileBean fileBean = new AttachFileBean();
                    fileBean.setPath(img);
                    fileList.add(fileBean);
                }
            }
        }
        if (!StringUtil.isEmpty(videos)) {
            String[] vis = videos.split(",");
            for (String vi : vis) {
                if (!StringUtil.isEmpty(vi)) {
                    AttachFileBean fileBean = new AttachFileBean();
                    fileBean.isVideo = true;
                    fileBean.setPath(vi);
                    fileList.add(fileBean);
                }
            }
        }
        return fileList;
    }

    public String getComment() {
        return comment;
    }

    public List<EvaluateDimensionsDTO> getEvaluateDimensions() {
        return evaluateDimensions;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public float getScore() {
        return score;
    }

    public String getVideos() {
        return videos;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEvaluateDimensions(List<EvaluateDimensionsDTO> evaluateDimensions) {
        this.evaluateDimensions = evaluateDimensions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    /**
     * Holds one scored dimension of the evaluation; its dimensionScore is an int, while the
     * enclosing evaluation's score is a float.
     */
    public static class EvaluateDimensionsDTO {

        private String createTime;
        private String dimensionCode;
        private String dimensionDesc;
        private String dimensionLabel;
        private String dimensionLabelCode;
        private String dimensionName;
        private int dimensionScore;
        private String evaluateId;
        private String id;

    }
}
