package cn.ralneza.jaltetro.android.client.feat.account.ui.wechat;

import androidx.annotation.Nullable;
import java.io.File;
import java.util.List;


public interface IStudy {
    boolean isStudyDevice();

    long bannerTime();

    @Nullable
    List<StudyBannerItemData> getBannerListData();

    int audioId();

    @Nullable
    File audioFile();
}
