package com.jaltetro.nativeapp.feature.camera
