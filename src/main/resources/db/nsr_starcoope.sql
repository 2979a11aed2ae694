-- Schema of nsr_starcoope for a new installation, shaped as the last upgrade step of StarCoope
-- leaves it (imagenes instead of firmas, no idpais*/nacionalidad columns), and the initial rows.
-- db/instalar.sh loads it only into an empty database.

CREATE TABLE IF NOT EXISTS `localidades` (
  `idlocalidad` INT NOT NULL AUTO_INCREMENT,
  `codigo` VARCHAR(10) NULL,
  `descripcion` VARCHAR(100) NOT NULL,
  `idraiz` INT NULL,
  PRIMARY KEY (`idlocalidad`),
  CONSTRAINT `FK_localidades_idraiz` FOREIGN KEY (`idraiz`) REFERENCES `localidades` (`idlocalidad`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agencias` (
  `idagencia` INT NOT NULL AUTO_INCREMENT,
  `descripcion` VARCHAR(100) NOT NULL,
  PRIMARY KEY (`idagencia`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `grupos` (
  `idgrupo` INT NOT NULL AUTO_INCREMENT,
  `descripcion` VARCHAR(50) NOT NULL,
  PRIMARY KEY (`idgrupo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `usuarios` (
  `idusuario` INT NOT NULL AUTO_INCREMENT,
  `usuario` VARCHAR(30) NOT NULL,
  `password` VARCHAR(100) NOT NULL,
  `nombre` VARCHAR(100) NULL,
  `idgrupo` INT NOT NULL,
  `estado` INT NOT NULL,
  PRIMARY KEY (`idusuario`),
  CONSTRAINT `FK_usuarios_idgrupo` FOREIGN KEY (`idgrupo`) REFERENCES `grupos` (`idgrupo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `permisos` (
  `idpermiso` INT NOT NULL AUTO_INCREMENT,
  `idgrupo` INT NOT NULL,
  `permiso` VARCHAR(50) NOT NULL,
  PRIMARY KEY (`idpermiso`),
  CONSTRAINT `FK_permisos_idgrupo` FOREIGN KEY (`idgrupo`) REFERENCES `grupos` (`idgrupo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `terminales` (
  `idterminal` INT NOT NULL AUTO_INCREMENT,
  `nombre` VARCHAR(100) NOT NULL,
  PRIMARY KEY (`idterminal`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacora` (
  `idbitacora` INT NOT NULL AUTO_INCREMENT,
  `fecha` DATE NOT NULL,
  `hora` TIME NOT NULL,
  `idusuario` INT NULL,
  `idterminal` INT NULL,
  `descripcion` VARCHAR(500) NOT NULL,
  PRIMARY KEY (`idbitacora`),
  CONSTRAINT `FK_bitacora_idusuario` FOREIGN KEY (`idusuario`) REFERENCES `usuarios` (`idusuario`),
  CONSTRAINT `FK_bitacora_idterminal` FOREIGN KEY (`idterminal`) REFERENCES `terminales` (`idterminal`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `propiedades` (
  `idpropiedad` INT NOT NULL AUTO_INCREMENT,
  `version` INT NOT NULL,
  `empresa` VARCHAR(100) NULL,
  `decimalesc` INT NULL,
  `interes2descrip` VARCHAR(50) NULL,
  `interes3descrip` VARCHAR(50) NULL,
  `redondeoc` DOUBLE NULL,
  `montoive03` DOUBLE NULL,
  `idlocalidad` INT NULL,
  PRIMARY KEY (`idpropiedad`),
  CONSTRAINT `FK_propiedades_idlocalidad` FOREIGN KEY (`idlocalidad`) REFERENCES `localidades` (`idlocalidad`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `documentos` (
  `iddocumento` INT NOT NULL AUTO_INCREMENT,
  `descripcion` VARCHAR(100) NOT NULL,
  `correlativo` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`iddocumento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `clientes` (
  `idcliente` INT NOT NULL AUTO_INCREMENT,
  `codigo` VARCHAR(20) NOT NULL,
  `nombres` VARCHAR(100) NOT NULL,
  `apellidos` VARCHAR(100) NOT NULL,
  `nit` VARCHAR(20) NULL,
  `tipoidentificacion` INT NULL,
  `dpi` VARCHAR(30) NULL,
  `fechanac` DATE NULL,
  `genero` INT NULL,
  `estadocivil` INT NULL,
  `profesion` VARCHAR(100) NULL,
  `direccion` VARCHAR(200) NULL,
  `zona` VARCHAR(10) NULL,
  `idlocalidad` INT NULL,
  `idlocalidadnac` INT NULL,
  `telefono` VARCHAR(50) NULL,
  `email` VARCHAR(100) NULL,
  `paisnac` INT NULL,
  `paisres` INT NULL,
  `paisdoc` INT NULL,
  `tiponac` INT NULL,
  `cmigratoria` INT NULL,
  `cpe` INT NULL,
  `pep` INT NULL,
  `tipoactuacion` INT NULL,
  `calidadactua` VARCHAR(100) NULL,
  `propositorc` VARCHAR(200) NULL,
  `entidad` VARCHAR(100) NULL,
  `puesto` VARCHAR(100) NULL,
  `estado` INT NOT NULL,
  PRIMARY KEY (`idcliente`),
  CONSTRAINT `FK_clientes_idlocalidad` FOREIGN KEY (`idlocalidad`) REFERENCES `localidades` (`idlocalidad`),
  CONSTRAINT `FK_clientes_idlocalidadnac` FOREIGN KEY (`idlocalidadnac`) REFERENCES `localidades` (`idlocalidad`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `personas` (
  `idpersona` INT NOT NULL AUTO_INCREMENT,
  `nombres` VARCHAR(100) NOT NULL,
  `apellidos` VARCHAR(100) NOT NULL,
  `nit` VARCHAR(20) NULL,
  `tipoidentificacion` INT NULL,
  `dpi` VARCHAR(30) NULL,
  `fechanac` DATE NULL,
  `genero` INT NULL,
  `estadocivil` INT NULL,
  `profesion` VARCHAR(100) NULL,
  `direccion` VARCHAR(200) NULL,
  `zona` VARCHAR(10) NULL,
  `idlocalidad` INT NULL,
  `idlocalidadnac` INT NULL,
  `telefono` VARCHAR(50) NULL,
  `email` VARCHAR(100) NULL,
  `paisnac` INT NULL,
  `paisres` INT NULL,
  `paisdoc` INT NULL,
  `tiponac` INT NULL,
  `cmigratoria` INT NULL,
  `cpe` INT NULL,
  `pep` INT NULL,
  `estado` INT NOT NULL,
  PRIMARY KEY (`idpersona`),
  CONSTRAINT `FK_personas_idlocalidad` FOREIGN KEY (`idlocalidad`) REFERENCES `localidades` (`idlocalidad`),
  CONSTRAINT `FK_personas_idlocalidadnac` FOREIGN KEY (`idlocalidadnac`) REFERENCES `localidades` (`idlocalidad`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `datosvarios` (
  `iddato` INT NOT NULL AUTO_INCREMENT,
  `descripcion` VARCHAR(100) NOT NULL,
  `orden` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`iddato`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `listadatos` (
  `idlista` INT NOT NULL AUTO_INCREMENT,
  `iddato` INT NULL,
  `descripcion` VARCHAR(100) NOT NULL,
  PRIMARY KEY (`idlista`),
  CONSTRAINT `FK_listadatos_iddato` FOREIGN KEY (`iddato`) REFERENCES `datosvarios` (`iddato`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `asignaciondatos` (
  `idasignacion` INT NOT NULL AUTO_INCREMENT,
  `idcliente` INT NOT NULL,
  `iddato` INT NULL,
  `idlista` INT NULL,
  `valor` VARCHAR(100) NULL,
  PRIMARY KEY (`idasignacion`),
  CONSTRAINT `FK_asignaciondatos_idcliente` FOREIGN KEY (`idcliente`) REFERENCES `clientes` (`idcliente`),
  CONSTRAINT `FK_asignaciondatos_iddato` FOREIGN KEY (`iddato`) REFERENCES `datosvarios` (`iddato`),
  CONSTRAINT `FK_asignaciondatos_idlista` FOREIGN KEY (`idlista`) REFERENCES `listadatos` (`idlista`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `relacionclientes` (
  `idrelacion` INT NOT NULL AUTO_INCREMENT,
  `idcliente` INT NOT NULL,
  `identidad` INT NULL,
  `idpersona` INT NULL,
  `tipo` INT NOT NULL,
  `orden` SMALLINT NOT NULL DEFAULT 1,
  PRIMARY KEY (`idrelacion`),
  CONSTRAINT `FK_relacionclientes_idcliente` FOREIGN KEY (`idcliente`) REFERENCES `clientes` (`idcliente`),
  CONSTRAINT `FK_relacionclientes_identidad` FOREIGN KEY (`identidad`) REFERENCES `clientes` (`idcliente`),
  CONSTRAINT `FK_relacionclientes_idpersona` FOREIGN KEY (`idpersona`) REFERENCES `personas` (`idpersona`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `referencias` (
  `idreferencia` INT NOT NULL AUTO_INCREMENT,
  `idcliente` INT NOT NULL,
  `tipo` INT NOT NULL,
  `nombre` VARCHAR(100) NULL,
  `telefono` VARCHAR(50) NULL,
  `direccion` VARCHAR(200) NULL,
  PRIMARY KEY (`idreferencia`),
  CONSTRAINT `FK_referencias_idcliente` FOREIGN KEY (`idcliente`) REFERENCES `clientes` (`idcliente`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `imagenes` (
  `idimagen` INT NOT NULL AUTO_INCREMENT,
  `idcliente` INT NOT NULL,
  `tipo` INT NOT NULL,
  `imagen` LONGBLOB NULL,
  PRIMARY KEY (`idimagen`),
  CONSTRAINT `FK_imagenes_idcliente` FOREIGN KEY (`idcliente`) REFERENCES `clientes` (`idcliente`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `asignacioneconomica` (
  `idasignacion` INT NOT NULL AUTO_INCREMENT,
  `idcliente` INT NOT NULL,
  `tipo` INT NOT NULL DEFAULT 0,
  `estado` INT NOT NULL DEFAULT 1,
  `observacionesin` VARCHAR(500) NULL,
  `observacioneseg` VARCHAR(500) NULL,
  PRIMARY KEY (`idasignacion`),
  CONSTRAINT `FK_asignacioneconomica_idcliente` FOREIGN KEY (`idcliente`) REFERENCES `clientes` (`idcliente`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `detalleingresos` (
  `iddetalle` INT NOT NULL AUTO_INCREMENT,
  `idasignacion` INT NOT NULL,
  `descripcion` VARCHAR(100) NULL,
  `monto` DOUBLE NOT NULL DEFAULT 0,
  PRIMARY KEY (`iddetalle`),
  CONSTRAINT `FK_detalleingresos_idasignacion` FOREIGN KEY (`idasignacion`) REFERENCES `asignacioneconomica` (`idasignacion`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `detalleegresos` (
  `iddetalle` INT NOT NULL AUTO_INCREMENT,
  `idasignacion` INT NOT NULL,
  `descripcion` VARCHAR(100) NULL,
  `monto` DOUBLE NOT NULL DEFAULT 0,
  PRIMARY KEY (`iddetalle`),
  CONSTRAINT `FK_detalleegresos_idasignacion` FOREIGN KEY (`idasignacion`) REFERENCES `asignacioneconomica` (`idasignacion`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `informacioneconomica` (
  `idinfo` INT NOT NULL AUTO_INCREMENT,
  `idasignacion` INT NULL,
  `tipof` INT NULL,
  `descripcion` VARCHAR(200) NULL,
  `ingreso` DOUBLE NULL DEFAULT 0,
  `egreso` DOUBLE NULL DEFAULT 0,
  `moneda` INT NULL,
  PRIMARY KEY (`idinfo`),
  CONSTRAINT `FK_informacioneconomica_idasignacion` FOREIGN KEY (`idasignacion`) REFERENCES `asignacioneconomica` (`idasignacion`) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacoraive` (
  `idbitacora` INT NOT NULL AUTO_INCREMENT,
  `idasignacion` INT NOT NULL,
  `idusuario` INT NULL,
  `fecha` DATE NOT NULL,
  `hora` TIME NULL,
  `descripcion` VARCHAR(500) NULL,
  PRIMARY KEY (`idbitacora`),
  CONSTRAINT `FK_bitacoraive_idasignacion` FOREIGN KEY (`idasignacion`) REFERENCES `asignacioneconomica` (`idasignacion`) ON DELETE CASCADE,
  CONSTRAINT `FK_bitacoraive_idusuario` FOREIGN KEY (`idusuario`) REFERENCES `usuarios` (`idusuario`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `amortizaciones` (
  `idamortizacion` INT NOT NULL AUTO_INCREMENT,
  `descripcion` VARCHAR(100) NOT NULL,
  `tipo` INT NOT NULL,
  `factor` INT NOT NULL,
  PRIMARY KEY (`idamortizacion`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `periodos` (
  `idperiodo` INT NOT NULL AUTO_INCREMENT,
  `descripcion` VARCHAR(100) NOT NULL,
  `periodo` INT NOT NULL,
  `tipointervalo` INT NULL,
  `parametros` VARCHAR(100) NULL,
  PRIMARY KEY (`idperiodo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `clasificacionahorro` (
  `idclasificacion` INT NOT NULL AUTO_INCREMENT,
  `descripcion` VARCHAR(100) NOT NULL,
  PRIMARY KEY (`idclasificacion`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `definicioncuenta` (
  `iddefinicion` INT NOT NULL AUTO_INCREMENT,
  `tipo` INT NOT NULL,
  `monto` DOUBLE NOT NULL DEFAULT 0,
  `idclasificacion` INT NULL,
  `idamortizacion` INT NULL,
  `idperiodoint` INT NULL,
  `idperiodocap` INT NULL,
  `tasa` DOUBLE NULL,
  `plazo` INT NULL,
  PRIMARY KEY (`iddefinicion`),
  CONSTRAINT `FK_definicioncuenta_idclasificacion` FOREIGN KEY (`idclasificacion`) REFERENCES `clasificacionahorro` (`idclasificacion`),
  CONSTRAINT `FK_definicioncuenta_idamortizacion` FOREIGN KEY (`idamortizacion`) REFERENCES `amortizaciones` (`idamortizacion`),
  CONSTRAINT `FK_definicioncuenta_idperiodoint` FOREIGN KEY (`idperiodoint`) REFERENCES `periodos` (`idperiodo`),
  CONSTRAINT `FK_definicioncuenta_idperiodocap` FOREIGN KEY (`idperiodocap`) REFERENCES `periodos` (`idperiodo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `solicitudes` (
  `idsolicitud` INT NOT NULL AUTO_INCREMENT,
  `idcliente` INT NOT NULL,
  `iddefinicion` INT NOT NULL,
  `iddocumento` INT NOT NULL,
  `numero` INT NOT NULL,
  `fecha` DATE NOT NULL,
  `observaciones` VARCHAR(200) NULL,
  `tipo` INT NOT NULL,
  `idagencia` INT NULL,
  PRIMARY KEY (`idsolicitud`),
  CONSTRAINT `FK_solicitudes_idcliente` FOREIGN KEY (`idcliente`) REFERENCES `clientes` (`idcliente`),
  CONSTRAINT `FK_solicitudes_iddefinicion` FOREIGN KEY (`iddefinicion`) REFERENCES `definicioncuenta` (`iddefinicion`),
  CONSTRAINT `FK_solicitudes_iddocumento` FOREIGN KEY (`iddocumento`) REFERENCES `documentos` (`iddocumento`),
  CONSTRAINT `FK_solicitudes_idagencia` FOREIGN KEY (`idagencia`) REFERENCES `agencias` (`idagencia`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `asignacionclientes` (
  `idasignacion` INT NOT NULL AUTO_INCREMENT,
  `idsolicitud` INT NOT NULL,
  `idcliente` INT NULL,
  `idpersona` INT NULL,
  `tipo` INT NOT NULL,
  `tiporelacion` INT NULL,
  `orden` SMALLINT NOT NULL DEFAULT 1,
  PRIMARY KEY (`idasignacion`),
  CONSTRAINT `FK_asignacionclientes_idsolicitud` FOREIGN KEY (`idsolicitud`) REFERENCES `solicitudes` (`idsolicitud`),
  CONSTRAINT `FK_asignacionclientes_idcliente` FOREIGN KEY (`idcliente`) REFERENCES `clientes` (`idcliente`),
  CONSTRAINT `FK_asignacionclientes_idpersona` FOREIGN KEY (`idpersona`) REFERENCES `personas` (`idpersona`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cuentas` (
  `idcuenta` INT NOT NULL AUTO_INCREMENT,
  `idsolicitud` INT NOT NULL,
  `numero` VARCHAR(20) NOT NULL,
  `fechaing` DATE NOT NULL,
  `estado` INT NOT NULL,
  PRIMARY KEY (`idcuenta`),
  CONSTRAINT `FK_cuentas_idsolicitud` FOREIGN KEY (`idsolicitud`) REFERENCES `solicitudes` (`idsolicitud`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `movcuenta` (
  `idmovcuenta` INT NOT NULL AUTO_INCREMENT,
  `idcuenta` INT NOT NULL,
  `fecha` DATE NOT NULL,
  `idasignacion` INT NULL,
  `idoperacion` INT NULL,
  PRIMARY KEY (`idmovcuenta`),
  CONSTRAINT `FK_movcuenta_idcuenta` FOREIGN KEY (`idcuenta`) REFERENCES `cuentas` (`idcuenta`),
  CONSTRAINT `FK_movcuenta_idasignacion` FOREIGN KEY (`idasignacion`) REFERENCES `asignacioneconomica` (`idasignacion`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `detallemovcuenta` (
  `iddetalle` INT NOT NULL AUTO_INCREMENT,
  `idmovcuenta` INT NOT NULL,
  `tipo` INT NOT NULL,
  `cuota` SMALLINT NOT NULL DEFAULT 0,
  `ingreso` DOUBLE NOT NULL DEFAULT 0,
  `egreso` DOUBLE NOT NULL DEFAULT 0,
  PRIMARY KEY (`iddetalle`),
  CONSTRAINT `FK_detallemovcuenta_idmovcuenta` FOREIGN KEY (`idmovcuenta`) REFERENCES `movcuenta` (`idmovcuenta`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cobros` (
  `idcobro` INT NOT NULL AUTO_INCREMENT,
  `idmovcuenta` INT NOT NULL,
  `tipo` INT NOT NULL,
  `fecha` DATE NOT NULL,
  `monto` DOUBLE NOT NULL DEFAULT 0,
  PRIMARY KEY (`idcobro`),
  CONSTRAINT `FK_cobros_idmovcuenta` FOREIGN KEY (`idmovcuenta`) REFERENCES `movcuenta` (`idmovcuenta`) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- Cash desks: only the table that an upgrade step alters.
CREATE TABLE IF NOT EXISTS `asignacioncajas` (
  `idasignacion` INT NOT NULL AUTO_INCREMENT,
  `idcaja` INT NULL,
  PRIMARY KEY (`idasignacion`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Initial rows. No users: without an enabled user the program opens without a login.
INSERT INTO `localidades` (`idlocalidad`, `codigo`, `descripcion`, `idraiz`) VALUES
  (1, '01', 'Guatemala', NULL),
  (2, '09', 'Quetzaltenango', NULL),
  (3, '0101', 'Guatemala', 1),
  (4, '0108', 'Mixco', 1),
  (5, '0115', 'Villa Nueva', 1),
  (6, '0901', 'Quetzaltenango', 2),
  (7, '0902', 'Salcajá', 2),
  (8, '0903', 'Olintepeque', 2);

INSERT INTO `propiedades` (`version`, `empresa`, `decimalesc`, `interes2descrip`, `interes3descrip`,
  `redondeoc`, `montoive03`, `idlocalidad`) VALUES
  (2512141, 'Cooperativa de Ahorro y Crédito', 2, NULL, NULL, 0, 10000, 3);

INSERT INTO `agencias` (`descripcion`) VALUES ('Central');
INSERT INTO `grupos` (`descripcion`) VALUES ('Administradores');
INSERT INTO `documentos` (`descripcion`, `correlativo`) VALUES ('Solicitud', 1);

INSERT INTO `datosvarios` (`descripcion`, `orden`) VALUES
  ('Nombre del Padre', 1),
  ('Nombre de la Madre', 2),
  ('Lugar de Trabajo', 3);

-- tipo: TipoCuota (1 FLAT, 2 SOBRE_SALDO); factor: TipoFactor (1 FACTOR_DIA, 2 FACTOR_PLAZO).
INSERT INTO `amortizaciones` (`descripcion`, `tipo`, `factor`) VALUES
  ('Cuota Flat', 1, 2),
  ('Sobre Saldos', 2, 2);

-- periodo: TipoPeriodo (1 DIAS, 4 MENSUAL); tipointervalo: TipoIntervalo (1 EXACTO, 2 COMERCIAL).
INSERT INTO `periodos` (`descripcion`, `periodo`, `tipointervalo`, `parametros`) VALUES
  ('Mensual', 4, 1, NULL),
  ('Días 15 y 30', 1, 2, '15,30');

INSERT INTO `clasificacionahorro` (`descripcion`) VALUES ('Ahorro Corriente'), ('Plazo Fijo');
