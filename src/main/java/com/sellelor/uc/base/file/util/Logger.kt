package com.sellelor.uc.base.file.util

/** A log sink the host may give the file transport (FileTransportFS.setLogger / initFsWithInit). */
interface Logger
