package com.taobao.cun.bundle.extension.h5container4ca;

import com.taobao.cun.bundle.web.H5Service;

/**
 * Adds no members; all it offers is what H5Service declares.
 */
public class H5ServiceImpl implements H5Service {
}
