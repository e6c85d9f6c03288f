/*
 * Defines five file kinds and maps an ordinal back to its kind.
 */
package com.brinerio.privater.entity;

public enum FileType{
        image,//图片
        audio,//音频
        video,//视频
        document,//文档
        other;//其它格式
        public static FileType getFileTypeByOrdinal(int o){
            FileType[] values = FileType.values();
            for (FileType fileType:values){
                if(fileType.ordinal()==o){
                    return fileType;
                }
            }
            // Any ordinal outside 0 to 4 falls back to image.
            return image;
        }

}
