package cn.ralneza.jaltetro.android.base.qpatch

object QPatch {

    /**
     * 增量包还原成新的文件
     * @param oldPath 旧文件地址
     * @param newPath 新的文件地址
     * @param patchPath 增量包的地址
     */
    fun patch(oldPath: String?, newPath: String?, patchPath: String?){
        // All three paths reach the native call unchanged, including nulls.
        BsPatch.bspatch(oldPath, newPath, patchPath)
    }

}
