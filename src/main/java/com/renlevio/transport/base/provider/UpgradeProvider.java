package com.renlevio.transport.base.provider;

import androidx.core.content.FileProvider;

/**
 * 说明：自定义FileProvider
 */
public class UpgradeProvider extends FileProvider {
}
