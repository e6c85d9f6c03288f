/*
 * Holds plain fields that Gson fills by reflection from a JSON object whose data holds a photos
 * list and a video list. Any key absent from the JSON leaves its field null or 0. There are only
 * getters, so instances come from parsing.
 */
package com.brinerio.privater.utils.filebrowse.bean;

import java.util.List;

/**
 * Gson model of a merchant's album (dispUser.do?method=myDispUserShow): its photos (address and size)
 * and its videos (thumbnail and video address).
 */
public class FileBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each entry gives a photo's address with its width and height.
         */
        private List<PhotosBean> photos;
        /**
         * Also named video in the JSON; each entry pairs a thumbnail with the video file's
         * address.
         */
        private List<VideoBeanX> video;

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public List<VideoBeanX> getVideo() {
            return video;
        }

        public static class PhotosBean {

            private String src;
            private int width;
            private int height;

            public String getSrc() {
                return src;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }

        public static class VideoBeanX {

            /**
             * The thumbnail and the video are separate objects, each with one src.
             */
            private ThumbnailImgBean thumbnailImg;
            private VideoBean video;

            public ThumbnailImgBean getThumbnailImg() {
                return thumbnailImg;
            }

            public VideoBean getVideo() {
                return video;
            }

            public static class ThumbnailImgBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }

            public static class VideoBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }
        }
    }
}
