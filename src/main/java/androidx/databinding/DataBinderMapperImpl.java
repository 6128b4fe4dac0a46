package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up by name (what the databinding compiler writes for the app):
 * it hands layouts to the app's own com.evnovio.dectonecaller.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.evnovio.dectonecaller.DataBinderMapperImpl());
  }
}
