package com.taobao.tao.recommend.model;

import java.io.Serializable;

/**
 * Base of the recommendation answer's data objects.
 */
public class BaseModel implements Serializable {
}
