package androidx.databinding;

/**
 * DataBindingUtil creates this class by name; the Android Gradle plugin generates it in the app,
 * merging the mapper of every module that uses data binding (here the dialog module).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tornevan.dialog.DataBinderMapperImpl());
    }
}
